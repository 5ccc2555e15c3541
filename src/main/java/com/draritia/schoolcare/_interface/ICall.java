package com.draritia.schoolcare._interface;

import com.draritia.schoolcare.bean.TrainingChampBean;

/**
 * Implemented by the screen hosting TrainingChampTutotrsAdapter: calls the tapped tutor.
 */
public interface ICall {

    void call(TrainingChampBean bean);
}

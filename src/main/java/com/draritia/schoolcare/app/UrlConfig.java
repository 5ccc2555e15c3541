/*
 * Holds the app's endpoint addresses as public static strings, plus the timeout and retry count
 * used by Volley requests. Central-server URLs are built by concatenation from SERVER when the
 * class initializes. The slash-prefixed parent-API paths are relative and get appended after a
 * per-school base, as getAttendance in MaterialCalendarFragment does with URL_1, the school URL
 * and URL_2. None of the fields is final, so any code can reassign them. A value already derived
 * from another field keeps what that field held when the class loaded.
 */
package com.draritia.schoolcare.app;

public class UrlConfig {

    // The system property "schoolcare.server" points the central server at another host (e.g. a local stub).
    public static String SERVER = System.getProperty("schoolcare.server", "http://203.0.113.10");
    /**
     * URL ends in "?/" so endpoint names are appended after it; URL_LOGIN, for example, becomes
     * SERVER followed by "/schoolcare_admin/crm/index.php?/Mobileschool/c_login".
     */
    public static String URL = SERVER + "/schoolcare_admin/crm/index.php?/";
    public static String VERSION_URL = SERVER + "/schoolcare_admin/version/app_version.php";

    /*
     * web-services for school list and login
     * */
    public static String URL_SCHOOL_LIST = URL + "Mobileschool/display_schools";
    public static String URL_LOGIN = URL + "Mobileschool/c_login";
    public static String URL_LOGIN_VERIFY = URL + "Mobileschool/c_verify";
    public static String URL_GET_SCHOOL_URL = URL + "Mobileschool/get_code";
    public static String SCHOOL_CODE = "GDS";
    public static String URL_1 = "";
    public static String MEDIA_URL = "";
    public static String URL_2 = "";
    /**
     * Relative to a school base, not to SERVER; for attendance the full address is URL_1 + school
     * URL + URL_2 + URL_GET_ATTENDANCE.
     */
    public static String URL_CONFIGURE_CHILD = "/mobileapis/parents/configure_child.php";
    public static String URL_CHECK_CONFIG_OTP = "/mobileapis/parents/verify_configure_child.php";
    public static String URL_GET_NOTIFICATION_INFO = "/mobileapis/parents/get_notification_info.php";
    public static String URL_READ_NOTIFICATION = "/mobileapis/parents/read_notification.php";
    public static String URL_GET_DAIRY_INFO = "/mobileapis/parents/get_dairy_info.php";
    public static String URL_READ_DAIRY = "/mobileapis/parents/read_diary.php";
    public static String URL_GET_TEST_DETAIL = "/mobileapis/parents/get_test_list.php";
    public static String URL_GET_MARKS_CARD_DETAIL = "/mobileapis/parents/get_marks_card_detail.php";
    public static String URL_GET_ATTENDANCE = "/mobileapis/parents/m_attendance.php";
    public static String URL_GET_FEE_DETAIL = "/mobileapis/parents/get_fee_details.php";
    public static String URL_GALLERY_CATEGORY = "/mobileapis/parents/get_gallery_list.php";
    public static String URL_GALLERY = "/mobileapis/parents/get_gallery.php";
    public static String URL_REG_COMPLAIN = "/mobileapis/parents/reg_complaint.php";
    public static String URL_COMPLAIN_LIST = "/mobileapis/parents/get_complaints.php";
    public static String URL_COMPLAIN_CHAT = "/mobileapis/parents/get_complaints_details.php";
    public static String URL_SEND_COMPLAIN = "/mobileapis/parents/save_complaint_history.php";
    public static String URL_GET_SUBJECTS = "/mobileapis/parents/get_subjects.php";
    public static String URL_GET_NOTES = "/mobileapis/parents/get_notes.php";
    public static String URL_LEAVE_REQUEST = "/mobileapis/parents/leave_request.php";
    public static String URL_GET_GUARDIAN_INFO = "/mobileapis/parents/get_profile.php/";

    public static String URL_UPDATE_GUARDIAN_INFO = "/Mobileguardian/update_guardian_info/";
    public static String URL_GET_NOTICE_BOARD = "/Mobileattendance/m_noticeboard/";

    public static String URL_GENERAL_SYLLABUS = "/school_care/get_syllabus.php";
    public static String URL_SAVE_NOTES = "/Mobilenotes/insert/";

    public static String URL_CHECK_LOGIN_OTP = "/Mobilestudent/verify_login_otp/";
    public static String URL_SLASH = "/";

    /*
     * Training Champ
     * */
    public static String TRAINING_CHAMP_URL = "http://203.0.113.20/schoolcare_admin/school_care_champ/";
    /**
     * TRAINING_CHAMP_URL, SCHOLARSHIP_URL and CERTIFICATION_URL are fixed literals rather than
     * derived from SERVER, so the schoolcare.server property does not redirect these endpoints.
     */
    public static String URL_GET_TRAINING_CHAMP = TRAINING_CHAMP_URL + "get_training_champ.php";
    public static String URL_INSTITUTORS = TRAINING_CHAMP_URL + "training_institutors.php";
    public static String URL_UPDATE_ENQUIRIES = TRAINING_CHAMP_URL + "update_enquiries.php";

    /*
     * Scholar Ship
     * */
    public static String SCHOLARSHIP_URL = "http://203.0.113.20/schoolcare_admin/school_care_scholar/";
    public static String URL_GET_SCHOLARSHIP_LIST = SCHOLARSHIP_URL + "get_scholarship_list.php";

    /*
     * Certification
     * */
    public static String CERTIFICATION_URL = "http://203.0.113.20/schoolcare_admin/school_care_certification/";
    public static String URL_GET_CERTIFICATION_CAT = CERTIFICATION_URL + "get_certification_cat_list.php";
    public static String URL_GET_CERTIFICATION_LIST = CERTIFICATION_URL + "get_certification_list.php";
    public static String URL_GET_CERTIFICATION_DETAILS = CERTIFICATION_URL + "get_certification_details.php";
    public static String URL_GET_CERTIFICATION_ENQUIRY = CERTIFICATION_URL + "certificate_enquiries.php";
    /**
     * Milliseconds, passed as the initial timeout of DefaultRetryPolicy, so a request with no
     * answer after 20 seconds fails with a Volley TimeoutError.
     */
    public static int SOCKET_TIME_OUT = 20000; // 20 sec
    /**
     * Maximum retry count for DefaultRetryPolicy; 0 means each request is sent once and not
     * repeated after a timeout.
     */
    public static int RETRY = 0;
}

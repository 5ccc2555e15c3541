/*
 * Walks from the album list into the first album's grid and through image downloads, which need
 * the storage write permission. The tests answer the permission request by calling
 * onRequestPermissionsResult themselves, setting the shadow application's granted or denied state
 * to match the answer. They then check the toast and the file written under external storage. One
 * test downloads from the slideshow twice to show that the permission is requested once; the other
 * refuses it from the grid.
 */
package com.draritia.schoolcare;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.draritia.schoolcare.activities.GalleryActivity;
import com.draritia.schoolcare.activities.GalleryCategoryActivity;
import com.draritia.schoolcare.fragment.SlideshowDialogFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Albums, the album's grid, the slideshow and the download saved once storage is granted. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest extends AppTest {

    Application app = RuntimeEnvironment.getApplication();
    /**
     * Where the download of the album's second image lands; both tests check this one file.
     */
    File saved = new File(Environment.getExternalStorageDirectory(), "SCHOOLCARE/photo2.jpg");

    private GalleryActivity openAlbum() {
        Intent intent = withBean(GalleryCategoryActivity.class, child()).putExtra("TYPE", "Gallery");
        GalleryCategoryActivity albums = Robolectric.buildActivity(GalleryCategoryActivity.class, intent).setup().get();
        ListView list = albums.findViewById(R.id.lv_albums);
        // The adapter may still be null before the albums arrive, so it is checked before
        // counting.
        waitFor(() -> list.getAdapter() != null && list.getCount() == 2);
        assertEquals("Annual Day", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.tv_report2)).getText().toString());
        shadowOf(list).performItemClick(0);
        GalleryActivity gallery = next(albums, GalleryActivity.class);
        waitFor(() -> grid(gallery).getAdapter() != null && grid(gallery).getCount() == 2);
        return gallery;
    }

    private static GridView grid(GalleryActivity gallery) {
        return gallery.findViewById(R.id.itemsList);
    }

    private PermissionsRequest awaitRequest(GalleryActivity gallery) {
        waitFor(() -> shadowOf(gallery).getLastRequestedPermission() != null);
        PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        // The request must ask for exactly the one storage permission and nothing more.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        return request;
    }

    private void answer(GalleryActivity gallery, PermissionsRequest request, int result) {
        // Delivers the user's answer as Android would: one result for the one permission
        // requested.
        gallery.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
    }

    @Test
    public void slideshowOpensAtTheTappedImageAndItsDownloadSavesAJpegEachTime() throws Exception {
        GalleryActivity gallery = openAlbum();
        GridView grid = grid(gallery);
        // Tapping position 1 must open the slideshow on that same image, labelled "2 of 2".
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        waitFor(() -> gallery.getSupportFragmentManager().findFragmentByTag("slideshow") != null);
        View slideshow = ((SlideshowDialogFragment) gallery.getSupportFragmentManager()
                .findFragmentByTag("slideshow")).getView();
        assertEquals(1, ((ViewPager) slideshow.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals("2 of 2", ((TextView) slideshow.findViewById(R.id.lbl_count)).getText().toString());

        slideshow.findViewById(R.id.im_download).performClick();
        PermissionsRequest request = awaitRequest(gallery);
        // The shadow application is granted the permission as well, so any check the code makes
        // after the callback agrees with the answer.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        answer(gallery, request, PackageManager.PERMISSION_GRANTED);
        waitForToast("Download finished");
        byte[] jpeg = Files.readAllBytes(saved.toPath());
        // A JPEG file starts with the bytes FF D8, so this checks that the saved image is a JPEG,
        // not merely that a file exists.
        assertEquals(0xFF, jpeg[0] & 0xFF);
        assertEquals(0xD8, jpeg[1] & 0xFF);

        assertTrue(saved.delete());
        slideshow.findViewById(R.id.im_download).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Download finished", ShadowToast.getTextOfLatestToast());
        // The second download finds the permission already held and makes no new request, so the
        // last request is still the same object.
        assertSame(request, shadowOf(gallery).getLastRequestedPermission());
        assertTrue(saved.length() > 0);
    }

    @Test
    public void gridDownloadRefusedShowsPermissionDenied() {
        GalleryActivity gallery = openAlbum();
        GridView grid = grid(gallery);
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.im_download).performClick();
        PermissionsRequest request = awaitRequest(gallery);
        // The latest dialog is not showing while the permission question is open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        answer(gallery, request, PackageManager.PERMISSION_DENIED);
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        // A refusal leaves no file behind.
        assertFalse(saved.exists());
    }
}

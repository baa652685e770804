/*
 * Exercises the photo grid, the pager preview and the single-photo viewer against images served by
 * StandIn.server(). signIn gives each test a new Store and signed-in user. The grid test seeds the
 * user's photo list before building PhotosActivity. awaitCount lays out the RecyclerView by hand
 * so its child count can be compared with the adapter's. Intents started by one activity are
 * captured and used to build the next, after the first is torn down.
 */
package com.quadedex.umarket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadedex.umarket.R;
import com.quadedex.umarket.StandIn;

import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import uk.co.senab.photoview.PhotoView;

import standin.Store;
import standin.User;

@RunWith(RobolectricTestRunner.class)
public class PhotosTest {

    private Store store;
    private User user;

    @Before
    public void signIn() {
        store = StandIn.freshStore();
        user = StandIn.signIn("Lily");
    }

    @Test
    public void gridListsPhotosAddsOneFromGalleryAndPreviewOpensAtTappedPhoto() throws Exception {
        // Two photos give three grid cells, because cell 0 holds the add button; the size label
        // counts only the two photos.
        user.photos.add(StandIn.server().url() + "files/one.png");
        user.photos.add(StandIn.server().url() + "files/two.png");
        ActivityController<PhotosActivity> controller = Robolectric.buildActivity(PhotosActivity.class).setup();
        final PhotosActivity activity = controller.get();
        final RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        awaitCount(recycler, 3);
        assertEquals("照片 (2)张", ((TextView) activity.findViewById(R.id.tvPhotoSize)).getText().toString());
        assertNotNull(recycler.getChildAt(0).findViewById(R.id.ivPhotoAdd));

        // galleryPhoto places the newest picture in the public Pictures directory, which the add
        // cell is expected to upload; the new URL must end in -new.png.
        ProfileTest.galleryPhoto("new.png");
        recycler.getChildAt(0).findViewById(R.id.ivPhotoAdd).performClick();
        awaitCount(recycler, 4);
        assertEquals("照片 (3)张", ((TextView) activity.findViewById(R.id.tvPhotoSize)).getText().toString());
        assertTrue(user.photos.get(2).endsWith("-new.png"));

        // Child 2 is the second photo after the add cell, so the preview must open at pager index
        // 1.
        recycler.getChildAt(2).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        controller.pause().stop().destroy();
        PhotoPreviewActivity pager = Robolectric.buildActivity(PhotoPreviewActivity.class, preview).setup().get();
        assertEquals(1, ((ViewPager) pager.findViewById(R.id.viewPager)).getCurrentItem());
        PhotoView photo = ProfileTest.find(pager.findViewById(R.id.viewPager), PhotoView.class).get(0);
        // A tap on the photo must finish the preview.
        photo.getOnViewTapListener().onViewTap(photo, 10, 10);
        assertTrue(pager.isFinishing());
        // Starting the preview from only a context, with no photos passed, must give a pager with
        // zero pages.
        PhotoPreviewActivity.start(pager);
        pager = Robolectric.buildActivity(PhotoPreviewActivity.class, shadowOf(pager).getNextStartedActivity()).setup().get();
        assertEquals(0, ((ViewPager) pager.findViewById(R.id.viewPager)).getAdapter().getCount());
    }

    @Test
    public void photoViewOpensUrlImageAndTapFinishes() throws Exception {
        // The bytes are stored under the same name the URL uses, so the viewer loads real PNG data
        // from the server.
        store.files.put("shown.png", Files.readAllBytes(ProfileTest.galleryPhoto("shown.png").toPath()));
        ActivityController<PhotosActivity> photos = Robolectric.buildActivity(PhotosActivity.class).setup();
        ImageView start = new ImageView(photos.get());
        start.setImageResource(R.drawable.placeholder);
        // A placeholder ImageView serves as the start view that start requires.
        PhotoViewActivity.start(photos.get(), StandIn.server().url() + "files/shown.png", start);
        Intent started = shadowOf(photos.get()).getNextStartedActivity();
        photos.pause().stop().destroy();
        final PhotoViewActivity activity = Robolectric.buildActivity(PhotoViewActivity.class, started).setup().get();
        final PhotoView view = (PhotoView) activity.findViewById(R.id.photo_view);
        // The image loads asynchronously, so the test polls until the PhotoView has a drawable.
        StandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getDrawable() != null;
            }
        });
        view.getOnViewTapListener().onViewTap(view, 10, 10);
        // Idling after the tap lets any posted finish run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    private static void awaitCount(final RecyclerView recycler, final int count) {
        StandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // On each poll the view is measured with unspecified specs and laid out in a fixed
                // 1000 by 2000 box, since a RecyclerView that is never laid out creates no
                // children. The wait ends only when the adapter count and the child count both
                // equal count.
                recycler.measure(0, 0);
                recycler.layout(0, 0, 1000, 2000);
                return recycler.getAdapter().getItemCount() == count && recycler.getChildCount() == count;
            }
        });
    }
}

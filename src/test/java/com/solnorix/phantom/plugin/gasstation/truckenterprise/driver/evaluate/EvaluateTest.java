/*
 * Covers the station review list and the page for writing a review. reviews reaches the list
 * through the station detail page's "more" link. evaluate opens EvaluateActivity for an order and
 * waits until its star labels have settled. pickPhoto walks the gallery pick and crop round trip
 * using real result intents. The tests check paging and the photo viewer, submitting a review and
 * seeing it on the server and in the station list, the photo grid's add cell, crop errors, star
 * levels and their labels, the 300-character cap, and a second review leading to the order status
 * page. observer records every event EventTracker sends between setUp and tearDown.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.evaluate;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.EventTracker;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.TestSupport;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.gasstation.activity.GasDetailActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.order.GasOrderStatusActivity;
import com.solnorix.ucrop.CropActivity;
import com.solnorix.ucrop.UCrop;
import com.solnorix.utils.event.EventObserver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import server.GasServer;

import static com.solnorix.phantom.plugin.gasstation.truckenterprise.TestSupport.screen;
import static com.solnorix.phantom.plugin.gasstation.truckenterprise.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EvaluateTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Integer> events = new ArrayList<>();
    private final EventObserver<Integer> observer = events::add;

    @Before
    public void setUp() {
        TestSupport.signIn(TestSupport.DRIVER);
        EventTracker.getInstance().register(observer);
    }

    @After
    public void tearDown() {
        // Without this, a finished test's observer stays registered on the instance getInstance
        // returns and keeps adding to a stale list.
        EventTracker.getInstance().unregister(observer);
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static int rows(ListView list) {
        // The adapter count includes the ListView's header and footer views; for example, 15
        // reviews with one header and one footer give 17 - 1 - 1 = 15.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The first review's row: the list may have scrolled its hidden pull-down header away. */
    private static View firstRow(ListView list) {
        // getChildAt indexes only the visible children; for example, with one header and first
        // visible position 1, the first review is child 1 - 1 = 0.
        return list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    /** The review list of a station, opened by the detail page's "more". */
    private UserEvaluateListActivity reviews(long stationId) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        GasDetailActivity.start(home, stationId, 2);
        GasDetailActivity detail = Robolectric.buildActivity(GasDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // The "more" link is hidden until the detail page has loaded, so clicking earlier would do
        // nothing.
        waitFor(() -> detail.findViewById(R.id.tv_more_evaluate).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.tv_more_evaluate).performClick();
        return Robolectric.buildActivity(UserEvaluateListActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
    }

    @Test
    public void job7_listsReviewsPageByPageAndOpensAPhoto() {
        UserEvaluateListActivity activity = reviews(1012);
        ListView list = activity.findViewById(R.id.lv_user_evaluate);
        waitFor(() -> rows(list) == 15);
        // A row count alone does not show that the rows have been drawn, so the test also waits
        // for a seeded review's text to appear on screen.
        waitFor(() -> screen(root(activity)).contains("Review 16 of Yuhuatai."));

        // The photo grid becomes visible only after the row binds its pictures; the second photo
        // is tapped so the position extra can be checked as 1.
        waitFor(() -> firstRow(list).findViewById(R.id.gv_picture).getVisibility() == View.VISIBLE);
        GridView photos = firstRow(list).findViewById(R.id.gv_picture);
        waitFor(() -> photos.getChildCount() == 2);
        photos.getChildAt(1).findViewById(R.id.iv_pic).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScreenGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(1, gallery.getIntExtra("position", -1));
        assertEquals(2, gallery.getStringArrayListExtra("list").size());
        assertFalse(gallery.getBooleanExtra("cansave", true));

        // The load-more footer, tapped.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        waitFor(() -> rows(list) == 16);
    }

    private EvaluateActivity evaluate(String orderNo, String gasId) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        EvaluateActivity.start(caller, orderNo, "Nanjing Hexi Station", gasId, false);
        ActivityController<EvaluateActivity> controller = Robolectric.buildActivity(EvaluateActivity.class,
                shadowOf(caller).getNextStartedActivity()).create();
        // The page asks for the five-star labels twice (updateStars, and the rating bar's listener that its
        // setRating sets off): both answers are awaited, or a late one redraws them over a later choice.
        ViewGroup labels = controller.get().findViewById(R.id.wl_tag);
        // The counter rises only when the first child is added to an empty group, so each full
        // redraw of the labels counts once.
        int[] drawn = {0};
        labels.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                drawn[0] += labels.getChildCount() == 1 ? 1 : 0;
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        // The listener is attached after create but before start and resume, so both redraws are
        // counted.
        EvaluateActivity activity = controller.start().postCreate(null).resume().visible().get();
        waitFor(() -> drawn[0] == 2 && screen(root(activity)).contains("Good fuel"));
        return activity;
    }

    private static void tapLabel(ViewGroup labels, String name) {
        for (int i = 0; i < labels.getChildCount(); i++) {
            View label = labels.getChildAt(i);
            // contentEquals compares the String with the TextView's CharSequence; every label with
            // that name is clicked, not just the first.
            if (name.contentEquals(((TextView) label.findViewById(R.id.tv_name)).getText())) {
                label.performClick();
            }
        }
    }

    /** Picks a picture from the gallery, lets the crop screen answer (or answers its error) and hands that back. */
    private void pickPhoto(EvaluateActivity activity, Intent cropError) throws IOException {
        GridView grid = activity.findViewById(R.id.wl_picture);
        // The add cell is always the grid's last child.
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.ll_add_pic).performClick();
        // Tapping the add cell opens a popup window with a choice of photo source; pick_photo
        // leads to the gallery intent checked below.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pick_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        // An 80 x 60 PNG in the cache directory acts as the picked picture and is returned as a
        // file Uri.
        File picture = new File(app.getCacheDir(), "pump.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        // With an error intent, the crop result is answered with UCrop.RESULT_ERROR and no crop
        // screen is built.
        if (cropError != null) {
            shadowOf(activity).receiveResult(crop.intent, UCrop.RESULT_ERROR, cropError);
            return;
        }
        // Otherwise the real CropActivity is built from the crop intent, and its result code and
        // intent are handed back to the page.
        CropActivity cropper = Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get();
        shadowOf(activity).receiveResult(crop.intent, shadowOf(cropper).getResultCode(),
                shadowOf(cropper).getResultIntent());
    }

    @Test
    public void job8_ratesWithLabelsCommentAndPhotoAndTheStationListsIt() throws IOException {
        // Reading the count first makes the +1 check below independent of how many reviews the
        // seed holds.
        int before = GasServer.evaluationCount(1005);
        EvaluateActivity activity = evaluate("GS100003", "1005");
        assertTrue(screen(root(activity)).contains("Excellent"));
        assertTrue(screen(root(activity)).contains("Submit and get a voucher"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.im_promotion).getVisibility());

        ViewGroup labels = activity.findViewById(R.id.wl_tag);
        tapLabel(labels, "Friendly staff");
        tapLabel(labels, "Good fuel");
        ((EditText) activity.findViewById(R.id.etContent)).setText("Clean pumps, quick service.");
        // The counter shows the characters left: 300 minus the 27 characters of "Clean pumps,
        // quick service." is 273.
        assertTrue(screen(root(activity)).contains("273"));
        pickPhoto(activity, null);
        GridView grid = activity.findViewById(R.id.wl_picture);
        // Two cells means the picked photo plus the add cell.
        waitFor(() -> grid.getAdapter().getCount() == 2);

        activity.findViewById(R.id.rl_go_evaluale).performClick();
        waitFor(activity::isFinishing);
        // Submitting must send event 1002 and open a page whose data string contains
        // evaluate.html.
        assertTrue(events.contains(1002));
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().contains("evaluate.html"));
        assertEquals(before + 1, GasServer.evaluationCount(1005));
        assertEquals(25, GasServer.orderStatus("GS100003"));

        UserEvaluateListActivity list = Robolectric.buildActivity(UserEvaluateListActivity.class,
                new Intent(app, UserEvaluateListActivity.class).putExtra("gasStationId", 1005L)).setup().get();
        waitFor(() -> screen(root(list)).contains("Clean pumps, quick service."));
        String shown = screen(root(list));
        // texts joins adjacent TextViews with newlines, so the two tapped labels must appear one
        // right after the other.
        assertTrue(shown.contains("Friendly staff\nGood fuel"));
        assertTrue(shown.contains("Zhang Wei"));
    }

    @Test
    public void removingOneOfNinePhotosLeavesOneAddCell() throws IOException {
        EvaluateActivity activity = evaluate("GS100003", "1005");
        GridView grid = activity.findViewById(R.id.wl_picture);
        // After each pick the grid holds i cells, that is i - 1 photos plus the add cell; the
        // child count is awaited too, so getChildAt(0) exists later. After nine photos there are
        // 10 cells; deleting one leaves 8 photos plus the add cell, which is 9.
        for (int i = 2; i <= 10; i++) {
            pickPhoto(activity, null);
            int count = i;
            waitFor(() -> grid.getAdapter().getCount() == count && grid.getChildCount() == count);
        }
        grid.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        assertEquals(9, grid.getAdapter().getCount());
    }

    @Test
    public void aCropErrorWithoutAMessageAddsNoPhotoAndKeepsThePage() throws IOException {
        EvaluateActivity activity = evaluate("GS100003", "1005");
        // The crop error is an IOException with no message.
        pickPhoto(activity, new Intent().putExtra("ucrop.error", new IOException()));
        // One cell means only the add cell is left.
        assertEquals(1, ((GridView) activity.findViewById(R.id.wl_picture)).getAdapter().getCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aStarLevelShowsItsNameAndLabelsAndZeroStarsCountAsOne() {
        EvaluateActivity activity = evaluate("GS100003", "1005");
        RatingBar stars = activity.findViewById(R.id.ratingBar);
        assertEquals(5, stars.getNumStars());
        // Three stars must show the "Fair" name and the labels for that level.
        stars.setRating(3);
        waitFor(() -> screen(root(activity)).contains("Average price"));
        assertTrue(screen(root(activity)).contains("Fair"));
        // A rating of 0 ends up as 1 star, with the one-star name and labels.
        stars.setRating(0);
        waitFor(() -> screen(root(activity)).contains("Rude staff"));
        assertEquals(1, (int) stars.getRating());
        assertTrue(screen(root(activity)).contains("Very poor"));
    }

    @Test
    public void theCommentStopsAt300Characters() {
        EvaluateActivity activity = evaluate("GS100003", "1005");
        EditText comment = activity.findViewById(R.id.etContent);
        // This is 299 'a' characters, built by replacing the NUL chars of a new char array, so the
        // counter shows 300 - 299 = 1.
        comment.setText(new String(new char[299]).replace('\0', 'a'));
        assertEquals("1", ((TextView) activity.findViewById(R.id.tvNum)).getText().toString());
        comment.setSelection(299);
        // Appending two characters at the end leaves 300, so one is dropped, and the counter
        // switches to the limit message.
        comment.getText().append("bc");
        assertEquals(300, comment.getText().length());
        assertEquals("At most 300 characters", ((TextView) activity.findViewById(R.id.tvNum)).getText().toString());
    }

    @Test
    public void job8_aSecondReviewOfAnOrderOpensItsStatusPage() {
        EvaluateActivity activity = evaluate("GS100004", "1001");
        // Unlike the first job8 test, submitting for this order ends on the order status page,
        // which gets the order number and a status extra.
        activity.findViewById(R.id.rl_go_evaluale).performClick();
        waitFor(activity::isFinishing);
        Intent status = shadowOf(activity).getNextStartedActivity();
        assertEquals(GasOrderStatusActivity.class.getName(), status.getComponent().getClassName());
        assertEquals("GS100004", status.getStringExtra("orderNo"));
        assertEquals(60, status.getIntExtra("orderStatus", 0));
    }
}

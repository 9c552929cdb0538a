/*
 * Drives the customer service page of the user center through its grid clicks, then checks
 * directly how the presenter builds grid items from an index list. Each test first calls open,
 * which stores the phone, QQ number, QQ group key and help URL in SpHelperUtil and only then
 * builds UserCenterActivity, so the page sees those values when it is created. top() always reads
 * whichever fragment currently fills contentFrame. The first test chains its clicks on one grid,
 * so each step relies on the one before it having left the service page in front.
 */
package com.ralrirex.mobile.ui.activity.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.GridView;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.model.CustomerGridBean;
import com.ralrirex.mobile.ui.activity.CommonFragment;
import com.ralrirex.mobile.ui.activity.usercenter.UserCenterActivity;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;
import com.ralrirex.testsupport.Sdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The customer service page as the float menu's service item opens it (user center page 2), and
 * the WeChat official account page it leads to; then the grid rules.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {
    /**
     * Rebuilt by every open call; top() and the resource lookups go through it.
     */
    private UserCenterActivity activity;
    /**
     * The fragment in contentFrame right after open; gridRules builds its presenter on it.
     */
    private CustomerServiceFragment page;

    @Test
    public void serviceItemsAct() throws Exception {
        // A non-empty group key, so the grid must end with the QQ group item.
        open("k123");
        GridView grid = (GridView) page.getView().findViewById(ResUtil.getId(activity, "customer_grid"));
        // Entry 5 of this array is a format string, and the others are used as they are.
        String[] titles = activity.getResources().getStringArray(ResUtil.getStringArrayId(activity, "tfz_str_customer_service_array2"));
        // Items 0..5 (5 formatted with QQ, then phone), then the QQ group item
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            shown.add(((CustomerGridBean) grid.getAdapter().getItem(i)).getTitle());
        }
        // Comparing whole lists also proves that nothing appears after the group item.
        assertEquals(Arrays.asList(titles[0], titles[1], titles[2], titles[3], titles[4],
                String.format(titles[5], "800123", "4008001234"), titles[6]), shown);

        // Call dials the phone
        click(grid, 2);
        // getNextStartedActivity removes and returns the oldest unread started intent, so this is
        // the one from the click just made.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number is the gm_phone value that open stored.
        assertEquals("tel:4008001234", dial.getDataString());
        // QQ chat copies the number; QQ is not installed here, which it says
        click(grid, 1);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds the gm_qq value that open stored.
        assertEquals("800123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(ResUtil.getStringId(activity, "tfz_str_no_qq")), ShadowToast.getTextOfLatestToast());
        // The help item opens gm_url
        click(grid, 0);
        // The help page receives gm_url in its fragment arguments under the key url.
        assertEquals("http://127.0.0.1:18350/help", top().getArguments().getString("url"));
        assertTrue(top() instanceof CommonFragment);
        // Returns to the service page so the same grid is in front for the next click.
        activity.onBackPressed();

        // The official account: the storage permission asked (as below Android 10), granted, then
        // its image saved to the album as a PNG
        ContentResolver resolver = TfzSDK.getInstance().getApplication().getContentResolver();
        ByteArrayOutputStream album = new ByteArrayOutputStream();
        // ShadowContentResolver increments this seed before each insert, so seed 0 gives the first
        // inserted image id 1, which is why the stream is registered at the /1 URI.
        shadowOf(resolver).setNextDatabaseIdForInserts(0);
        // Whatever the app writes to that URI collects in album, which the last checks read.
        shadowOf(resolver).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), album);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is static final, so ReflectionHelpers writes it directly; the old value was
        // saved just above.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            click(grid, 3);
            assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
            // The grant on the application shadow makes later permission checks pass, and the
            // callback below reports it under the request code the activity itself used.
            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
            // Waits until contentFrame holds the official account page and its view exists, since
            // the save button is looked up in it.
            Sdk.waitFor("official account page", () -> top() instanceof WxOfficialAccountFragment && top().getView() != null);
            top().getView().findViewById(ResUtil.getId(activity, "save_btn")).performClick();
        } finally {
            // Restored in finally because the field is static and would otherwise leak into later
            // tests in the same process.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        Sdk.waitFor("idle", () -> true);
        // A PNG file begins with one signature byte followed by the ASCII letters PNG, so bytes 1
        // to 3 read PNG only if the image was written in that format.
        assertEquals("PNG", new String(album.toByteArray(), 1, 3, "US-ASCII"));
        assertEquals(activity.getString(ResUtil.getStringId(activity, "tfz_str_save_success")), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gridRules() throws Exception {
        // The given order, repeats kept, indexes past the array skipped; the QQ group item once,
        // even when chosen, and only with a group key
        open("k123");
        // A fresh presenter over the open page, so only buildGridItems' index logic is checked.
        CustomerServicePresenter presenter = new CustomerServicePresenter(page);
        // Trace: 2 and 0 are kept, 9 is dropped because it lies past the last title, 2 is kept a
        // second time, then 6 is appended because a group key is set.
        assertEquals(Arrays.asList(2, 0, 2, 6), indexes(presenter.buildGridItems("2,0,9,2")));
        // 6 was already chosen, so the group item is not appended again.
        assertEquals(Arrays.asList(6, 1), indexes(presenter.buildGridItems("6,1")));
        // An empty group key, so the group item must never appear.
        open("");
        presenter = new CustomerServicePresenter(page);
        // A null list falls back to items 0 to 5 in order.
        assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5), indexes(presenter.buildGridItems(null)));
        assertEquals(Arrays.asList(3), indexes(presenter.buildGridItems("3")));
    }

    /**
     * Stores the contact values before the activity is built, because the page reads them when it
     * is created; setup takes the activity all the way to resumed.
     */
    private void open(String groupKey) throws Exception {
        SpHelperUtil sp = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication());
        sp.put("gm_phone", "4008001234");
        sp.put("gm_qq", "800123");
        sp.put("gm_qq_group_key", groupKey);
        sp.put("gm_url", "http://127.0.0.1:18350/help");
        // The page extra 2 selects the customer service page.
        activity = Robolectric.buildActivity(UserCenterActivity.class, new Intent().putExtra("page", 2)).setup().get();
        page = (CustomerServiceFragment) top();
        assertNotNull(page.getView());
    }

    /**
     * Passes the position as both position and id with no view, then does an always-true wait
     * before the caller asserts.
     */
    private void click(GridView grid, int position) throws Exception {
        grid.performItemClick(null, position, position);
        Sdk.waitFor("idle", () -> true);
    }

    private Fragment top() {
        return activity.getSupportFragmentManager().findFragmentById(ResUtil.getId(activity, "contentFrame"));
    }

    /**
     * Maps items to their getIndex values so tests can compare positions in the title array.
     */
    private static List<Integer> indexes(List<CustomerGridBean> items) {
        List<Integer> list = new ArrayList<>();
        for (CustomerGridBean item : items) {
            list.add(item.getIndex());
        }
        return list;
    }
}

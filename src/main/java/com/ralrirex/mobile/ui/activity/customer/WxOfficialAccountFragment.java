/*
 * Shows the official account image and saves it on request. onCreateView shows the bundled
 * placeholder at once; if the config holds an image url, it downloads that image on a background
 * thread and swaps it in on the main thread through imageView.post. showImage keeps imageToSave in
 * step with the image on screen. The save button requests the storage permission, and its listener
 * then works from imageToSave.
 */
package com.ralrirex.mobile.ui.activity.customer;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralrirex.mobile.info.ConfigStore;
import com.ralrirex.mobile.model.ConfigBean;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.permission.PermissionHelper;

import java.io.InputStream;
import java.net.URL;

/**
 * The WeChat official account page: the account's image (the config's wechat_mp_img, else a
 * placeholder), which the save button puts in the album once the storage permission is granted.
 */
public class WxOfficialAccountFragment extends Fragment implements View.OnClickListener {
    /** The image shown, saved by WxOfficialAccountPermissionListener. */
    Bitmap imageToSave;
    private ImageView imageView;

    public WxOfficialAccountFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(ResUtil.getLayoutId(getActivity(), "tfz_fragment_wx_official_account"), container, false);
        imageView = view.findViewById(ResUtil.getId(getActivity(), "wx_image_iv"));
        view.findViewById(ResUtil.getId(getActivity(), "save_btn")).setOnClickListener(this);
        // The placeholder is set first, so the page shows an image at once and keeps it when there
        // is no url or the download fails.
        showImage(BitmapFactory.decodeResource(getResources(), ResUtil.getDrawableId(getActivity(), "tfz_ic_wx_official_account")));
        ConfigBean.Config config = ConfigStore.getInstance().getConfig();
        if (config != null && !TextUtils.isEmpty(config.getWechatMpImg())) {
            loadImage(config.getWechatMpImg());
        }
        return view;
    }

    /**
     * Downloads the image off the main thread; the placeholder stays when that fails.
     */
    private void loadImage(final String url) {
        // Network calls may not run on the main thread, so the download gets a thread of its own.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = new URL(url).openStream();
                    // decodeStream returns null for data that is not an image; the placeholder
                    // then stays.
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    if (bitmap != null) {
                        // Views may only be changed on the main thread, and post queues showImage
                        // there.
                        imageView.post(new Runnable() {
                            @Override
                            public void run() {
                                showImage(bitmap);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any failure, whether a bad url or a network error, is only logged.
                    LogUtil.e("official account image not loaded: " + e);
                }
            }
        }).start();
    }

    private void showImage(Bitmap bitmap) {
        // This is the only place shown that sets imageToSave, so what gets saved matches what is
        // displayed.
        imageToSave = bitmap;
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View v) {
        // The listener reads imageToSave, so a tap before the download finishes saves the
        // placeholder.
        PermissionHelper.requestPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE,
                new WxOfficialAccountPermissionListener(this));
    }
}

/*
 * Dialog that hosts the three-step password-reset flow in a non-swipeable pager. It serves as the
 * adapter's page provider and as the navigator for each step. setStep moves the pager and recolors
 * the step labels, and updateStepData passes the username and number from step one to steps two
 * and three. The dismiss listener given to show() is attached to the dialog and also called from
 * onDismiss.
 */
package com.ralrirex.mobile.ui.activity.forgetpwd;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrirex.mobile.ui.adapter.ForgetPasswordAdapter;
import com.ralrirex.mobile.ui.weight.NoScrollViewPager;
import com.ralrirex.mobile.utils.ResUtil;

public class ForgetFragment extends DialogFragment implements ForgetPasswordAdapter.StepFragmentProvider, View.OnClickListener, ForgetStepNavigator {

    // 切换步骤要用到的
    private TextView[] mStepTvs;
    /**
     * Works before initViews too: the pager move is skipped and the label update returns early.
     */
    @Override
    public void setStep(int step) {
        // 切换到指定页面
        if (viewPager != null) {
            viewPager.setCurrentItem(step);
        }
        // 切换样式
        refreshStepLabelStyle(step);
    }

    /**
     * The label at index step gets the highlight color and the others turn grey. For example, step
     * 1 highlights the second label, and a step outside 0 to 2 greys all three.
     */
    private void refreshStepLabelStyle(int step) {
        if (mStepTvs == null) {
            return;
        }

        for (int i=0;i<mStepTvs.length;i++) {

            if (step == i) {
                mStepTvs[i].setTextColor(Color.parseColor("#EC9B50"));
            } else {
                mStepTvs[i].setTextColor(Color.parseColor("#9F9F9F"));

            }
        }
    }

    public static ForgetFragment newInstance() {
        ForgetFragment forgetFragment = new ForgetFragment();
        return forgetFragment;
    }

    private DialogInterface.OnDismissListener dismissListener;
    private ForgetPasswordAdapter adapter;
    private ImageView closeIcon;
    private TextView step1Label;
    private TextView step2Label;
    private TextView step3Label;
    private NoScrollViewPager viewPager;

    // 显示对话框并设置关闭监听
    public void show(FragmentManager manager, String tag, DialogInterface.OnDismissListener listener) {
        // The listener is stored after super.show. onCreateView hands dismissListener to the
        // dialog, so it must be set before that runs.
        super.show(manager, tag);
        this.dismissListener = listener;
    }

    // 根布局
    private View rootView;


    // 获取三个fragment, 把自身作为navigator传递给它们
    private void bindStepFragments() {

        // Each page is cast to BaseFragment, so every fragment the adapter returns must extend it.
        // Pages the adapter returns as null simply get no navigator.
        if (adapter != null && adapter.getCount() > 0) {
            for (int i = 0; i < adapter.getCount(); i++) {
                BaseFragment mFragment = (BaseFragment)adapter.getItem(i);
                if (mFragment != null) {
                    mFragment.setNavigator(this);
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless style, with the theme looked up by resource name.
        setStyle(STYLE_NO_FRAME, ResUtil.getStyleId(getActivity(),"dialogFragmentStyle"));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The dialog has no title and is not closed by touching outside. The close icon and
        // dismissDialog are the intended ways out.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnDismissListener(dismissListener);
        rootView = LayoutInflater.from(getActivity()).inflate(getLayoutId(),null);
        // initViews needs rootView, so it runs right after the inflate and before the view is
        // returned.
        initViews();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    protected int getLayoutId() {
        return ResUtil.getLayoutId(getContext(),"tfz_fragment_forgetpwd");
    }

    protected void initViews() {
        // 关闭按钮
        closeIcon = rootView.findViewById(ResUtil.getId(getContext(),"close_iv"));
        closeIcon.setOnClickListener(this);

        // 三个步骤
        step1Label = rootView.findViewById(ResUtil.getId(getContext(),"step1_tv"));
        step2Label = rootView.findViewById(ResUtil.getId(getContext(),"step2_tv"));
        step3Label = rootView.findViewById(ResUtil.getId(getContext(),"step3_tv"));
        // Label order matches the pager positions 0 to 2 that refreshStepLabelStyle compares
        // against.
        mStepTvs = new TextView[]{
                step1Label,step2Label,step3Label,
        };


        viewPager = rootView.findViewById(ResUtil.getId(getContext(),"viewpager"));
        viewPager.setMeasure(true);
        // The adapter asks this fragment for pages through createStepFragment and getCount.
        // bindStepFragments then gives each page this fragment as navigator.
        adapter = new ForgetPasswordAdapter(getChildFragmentManager(), this);
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        bindStepFragments();
    }

    /**
     * Each call builds a new step fragment, and each newInstance also creates that step's
     * presenter. Position 0 is step 1, 1 is step 2 and 2 is step 3; any other position falls back
     * to a step-2 page.
     */
    @Override
    public Fragment createStepFragment(int position) {

        Fragment fragment = null;
        switch(position) {
            case 0:
                fragment = ForgetStep1Fragment.newInstance();
                break;
            case 1:
                fragment = ForgetStep2Fragment.newInstance();
                break;
            case 2:
                fragment = ForgetStep3Fragment.newInstance();
                break;
            default:
                fragment = ForgetStep2Fragment.newInstance();
        }

        return fragment;
    }

    @Override
    public int getCount() {
        // Must stay 3 so that pages, labels and the createStepFragment cases line up.
        return 3;
    }

    @Override
    public void dismissDialog() {
        // 关闭对话框
        this.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // After the default handling, the caller's listener from show() is told of the dismissal,
        // when one was given.
        super.onDismiss(dialogInterface);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialogInterface);
        }
    }

    /**
     * Items 1 and 2 are cast to the step-2 and step-3 classes, so the page order in
     * createStepFragment must not change. Step 2 appends the number to its label on each call.
     */
    @Override
    public void updateStepData(String username, String number) {

        // 将用户名和手机号传递给第2步和第3步
        if (adapter != null) {
            ((ForgetStep2Fragment)adapter.getItem(1)).setCredentials(username, number);
            ((ForgetStep3Fragment)adapter.getItem(2)).setCredentials(username, number);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the close icon is handled. Clicks on other views do nothing.
        if (view == closeIcon) {
            this.dismissDialog();
        }
    }
}

package com.cynoro.cynoro2.ui.base;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cynoro.cynoro2.injection.component.ActivityComponent;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Abstract fragment that every other Fragment in this application must implement. It handles
 * getting the Activity component from its host controller view.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * One counter is shared by every BaseFragment subclass, so ids are unique within the process.
     */
    public static final AtomicLong NEXT_ID = new AtomicLong(0);
    public static final String KEY_FRAGMENT_ID = "KEY_FRAGMENT_ID";

    private Unbinder unbinder;
    /**
     * Stays -1 until onCreate assigns an id.
     */
    private long fragmentId = -1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        //Retrieve fragmentId from the saved state
        fragmentId = savedInstanceState != null
                ? savedInstanceState.getLong(KEY_FRAGMENT_ID)
                : NEXT_ID.getAndIncrement();

        // The host must be a BaseActivity, or the cast throws. A restored fragment passes its
        // saved id and so receives its cached component.
        inject(((BaseActivity) getActivity()).getActivityComponent(fragmentId));
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        //Save the fragmentId to the current state
        outState.putLong(KEY_FRAGMENT_ID, fragmentId);
        // Keeps the id so the recreated fragment asks for the same component.
        super.onSaveInstanceState(outState);
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState) {
        // The view is inflated from the activity's context rather than the inflater passed in.
        // Subclasses supply only the layout, because this method is final.
        LayoutInflater themedInflater = LayoutInflater.from(getActivity());

        return themedInflater.inflate(getLayoutRes(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view); // Bind ButterKnife view
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) unbinder.unbind();// Unbind all Butterknife Binding
        super.onDestroyView();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        //Render the view in a hardware layer while the transition animation runs
        Animation animation = super.onCreateAnimation(transit, enter, nextAnim);
        // When the superclass gives no animation, the nextAnim resource is loaded instead; 0 means
        // no animation.
        if (animation == null && nextAnim != 0) {
            animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        }

        if (animation != null) {
            //Get the current view and set the Layer type as hardware while the animation runs
            getView().setLayerType(View.LAYER_TYPE_HARDWARE, null);
            // Setting a listener replaces any listener already on the animation, and this one puts
            // the layer type back to NONE when the animation ends.
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    //Reset the Layer type when the animation ends
                    getView().setLayerType(View.LAYER_TYPE_NONE, null);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            });
        }
        return animation;
    }

    /* Every fragment has to provide its layout resource */
    @LayoutRes
    protected abstract int getLayoutRes();

    protected Resources.Theme getTheme() {
        // Needs an attached activity.
        return getActivity().getTheme();
    }

    protected abstract void inject(ActivityComponent activityComponent);
}

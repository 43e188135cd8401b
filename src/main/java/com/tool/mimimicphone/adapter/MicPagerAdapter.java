package com.tool.mimimicphone.adapter;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.blankj.utilcode.util.SPUtils;
import com.tool.mimimicphone.R;

import java.util.HashMap;
import java.util.Map;

/**
 * MicPagerAdapter manages mic drawable state for ViewPager2.
 * The fragments are created as needed; drawable changes from toggleMicState
 * are applied to the fragment at the current position.
 */
public class MicPagerAdapter extends FragmentStateAdapter {
    private static final String TAG = "MicPagerAdapter";
    private static final String KEY_CURRENT_POSITION = "current_position";

    // Resource arrays
    private final int[] mMicClose = {
            R.drawable.home_mic_close_1,
            R.drawable.home_mic_open_2,
            R.drawable.home_mic_open_3,
            R.drawable.home_mic_open_4,
            R.drawable.home_mic_open_5,
            R.drawable.home_mic_open_6,
            R.drawable.home_mic_close_7,
            R.drawable.home_mic_open_8,
            R.drawable.home_mic_open_9,
            R.drawable.home_mic_close_10,
            R.drawable.home_mic_open_11
    };

    private final int[] mMicOpen = {
            R.drawable.home_mic_open_1,
            R.drawable.home_mic_close_2,
            R.drawable.home_mic_close_3,
            R.drawable.home_mic_close_4,
            R.drawable.home_mic_close_5,
            R.drawable.home_mic_close_6,
            R.drawable.home_mic_open_7,
            R.drawable.home_mic_close_8,
            R.drawable.home_mic_close_9,
            R.drawable.home_mic_open_10,
            R.drawable.home_mic_close_11
    };

    // State tracking
    private boolean mIsOpenState = false;
    private int mCurrentPosition = 0;

    // Map to store fragments by their position
    private final Map<Integer, MicFragment> fragmentMap = new HashMap<>();
    private final FragmentManager fragmentManager;

    public MicPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        fragmentManager = fragmentActivity.getSupportFragmentManager();
        Log.d(TAG, "Initialized with current position: " + mCurrentPosition);
        mCurrentPosition = SPUtils.getInstance().getInt(KEY_CURRENT_POSITION, 0);
    }


    /**
     * Toggle mic state and update the current fragment's drawable.
     */
    public void toggleMicState(boolean isOpen) {
        mIsOpenState = isOpen;
        // Update the fragment at the current position
        updateFragmentDrawableSafely(mCurrentPosition);
    }

    public void syncMicState() {
        updateFragmentDrawableSafely(mCurrentPosition);
    }

    /**
     * Refresh the current fragment's drawable for the closed mic state.
     */
    public void closeMicState() {
        Log.d(TAG, "Closing mic state for position: " + mCurrentPosition);
        // Update the fragment at the current position
        updateFragmentDrawableSafely(mCurrentPosition);
    }

    /**
     * Updates the current position and stores it in preferences.
     *
     * @param position The new position to set
     */
    public void setCurrentPosition(int position) {
        mCurrentPosition = position;
        // Save the position to persistent storage
        SPUtils.getInstance().put(KEY_CURRENT_POSITION, position);
    }

    @Override
    public int getItemCount() {
        return getCurrentResources().length;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        int[] currentResources = getCurrentResources();
        int resourceId = currentResources[Math.min(position, currentResources.length - 1)];
        MicFragment fragment = MicFragment.newInstance(resourceId);
        // Store fragment in map
        fragmentMap.put(position, fragment);
        return fragment;
    }

    /**
     * Safely update a single fragment's drawable.
     */
    private void updateFragmentDrawableSafely(int position) {
        if (position < 0 || position >= getItemCount()) {
            Log.w(TAG, "Invalid position: " + position);
            return;
        }

        // Get the fragment from our map, or else the one ViewPager2 restored after a recreation
        // (tagged "f" + item id) without calling createFragment
        MicFragment fragment = fragmentMap.get(position);
        if (fragment == null) {
            fragment = (MicFragment) fragmentManager.findFragmentByTag("f" + getItemId(position));
        }
        if (fragment == null) {
            Log.w(TAG, "Fragment for position " + position + " is null");
            return;
        }

        // updateDrawable defers the change itself if the fragment is not ready
        int[] currentResources = getCurrentResources();
        if (position < currentResources.length) {
            fragment.updateDrawable(currentResources[position]);
        }
    }

    private int[] getCurrentResources() {
        return mIsOpenState ? mMicClose : mMicOpen;
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    public boolean isMicOpen() {
        return mIsOpenState;
    }

    public void setIsOpenState(boolean b) {
        mIsOpenState = b;
    }


    public static class MicFragment extends Fragment {
        private static final String TAG = "MicFragment";
        private static final String ARG_RESOURCE_ID = "resource_id";
        private static final String ARG_DRAWABLE = "drawable_res";

        private int mResourceId = -1;
        private ImageView imageView;

        private boolean mDrawableSet = false;


        static MicFragment newInstance(int resId) {
            MicFragment fragment = new MicFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_DRAWABLE, resId);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (getArguments() != null) {
                mResourceId = getArguments().getInt(ARG_DRAWABLE, -1);
            }
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            // Inflate view
            imageView = (ImageView) inflater.inflate(R.layout.item_mic, container, false);

            // Set the image if we have a valid resource ID
            setImageIfPossible();
            return imageView;
        }

        private boolean mPendingUpdate = false;


        @Override
        public void onResume() {
            super.onResume();
            if (mPendingUpdate) {
                updateDrawable(mResourceId);
                mPendingUpdate = false;
            } else if (!mDrawableSet && mResourceId != -1) {
                setImageIfPossible();
            }
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            // If this is after a config change, the view might be recreated
            // so we should try to restore state if we have a resource ID from saved state
            if (savedInstanceState != null && !mDrawableSet) {
                int resId = savedInstanceState.getInt(ARG_RESOURCE_ID, -1);
                if (resId != -1) {
                    mResourceId = resId;
                    setImageIfPossible();
                }
            }
        }

        @Override
        public void onSaveInstanceState(@NonNull Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putInt(ARG_RESOURCE_ID, mResourceId);
        }

        /**
         * Updates the drawable for this fragment with safety checks and delayed updates
         */
        public void updateDrawable(int resourceId) {
            this.mResourceId = resourceId;

            // Check if we can update immediately
            if (isAdded() && imageView != null) {
                setImage(resourceId);
            } else {
                // Mark that we need to update when the view is ready
                Log.d(TAG, "Delaying image update until fragment is ready");
                // Store the pending update - the actual update will happen in onResume
                mPendingUpdate = true;
            }
        }

        /**
         * Sets the image directly if safe to do so
         */
        private void setImage(int resourceId) {
            try {
                // Safety check for context before trying to get drawable
                if (getContext() == null) {
                    Log.w(TAG, "Context is null, cannot set image");
                    return;
                }

                Drawable newDrawable = ContextCompat.getDrawable(getContext(), resourceId);

                // The view may not exist yet
                if (imageView == null) {
                    Log.w(TAG, "ImageView is null, cannot set drawable");
                    return;
                }

                Drawable currentDrawable = imageView.getDrawable();

                // Only update if drawable is different or not set yet
                if (currentDrawable == null || newDrawable == null ||
                        !newDrawable.getConstantState().equals(currentDrawable.getConstantState())) {
                    imageView.setImageDrawable(newDrawable);
                    mDrawableSet = true; // Mark that we've set a valid drawable
                }
            } catch (Exception e) {
                Log.e(TAG, "Error setting image", e);
            }
        }

        /**
         * Tries to set the image if conditions are met
         */
        private void setImageIfPossible() {
            if (imageView != null && mResourceId != -1) {
                setImage(mResourceId);
            }
        }
    }
}

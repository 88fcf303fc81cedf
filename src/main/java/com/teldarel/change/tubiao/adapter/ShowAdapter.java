/*
 * Shows a swipeable list of media URLs, one page each, where a URL ending in ".mp4" becomes a
 * looping video with a cover image and any other URL becomes an image. instantiateItem takes a
 * page view from a recycle pool or inflates one, then binds it through the ViewHolder stored in
 * the view's tag; destroyItem puts the view back in the pool. mPlayPosition names the single page
 * allowed to play. The host calls updatePlayPosition on page changes and loadPlay to resume, and
 * both walk the container's current children. Button taps are passed to an OnBtnClickListener.
 */
package com.teldarel.change.tubiao.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.teldarel.change.tubiao.R;
import com.teldarel.change.tubiao.activity.ShowEditActivity;
import com.teldarel.change.tubiao.activity.ShowPreviewActivity;
import com.teldarel.change.tubiao.view.CustomVideoView;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShowAdapter extends PagerAdapter {
    /**
     * 播放位置
     */
    private int mPlayPosition;
    /**
     * View 复用池
     */
    private final List<View> mViewPool = new ArrayList<>();
    /**
     * Copy of the caller's URLs, so later changes to the caller's list do not reach the pager
     * until setNewData is called.
     */
    private final List<String> mData = new ArrayList<>();
    /**
     * Captured on the first instantiateItem and used by updatePlayPosition and loadPlay, so those
     * need at least one page created first.
     */
    private ViewGroup mContainer;
    /**
     * 用于记录已经准备好的视频
     */
    private final Map<Integer, Boolean> isPrepared = new HashMap<>();
    private OnBtnClickListener mOnBtnClickListener;

    public ShowAdapter(List<String> list) {
        this(list, 0);
    }

    public ShowAdapter(List<String> list, int playPosition) {
        mData.clear();
        mData.addAll(list);
        mPlayPosition = playPosition;
    }

    /**
     * Resets playback to the first page; together with POSITION_NONE in getItemPosition,
     * notifyDataSetChanged makes every live page be destroyed and rebuilt.
     */
    public void setNewData(List<String> list) {
        mData.clear();
        mData.addAll(list);
        mPlayPosition = 0;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        if (mContainer == null) mContainer = container;
        // 创建 View
        Context context = mContainer.getContext();
        View view = null;
        // Takes the oldest pooled view; its tag already holds a ViewHolder, so only inflated views
        // need a new holder.
        if (mViewPool.size() > 0) {
            view = mViewPool.get(0);
            mViewPool.remove(0);
        }
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_show, container, false);
            holder = new ViewHolder(context, view);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        // 更新数据
        holder.position = position;
        String url = mData.get(position);
        if (url.endsWith(".mp4")) {
            holder.onBindVideo(url);
        }else {
            holder.onBindImage(url);
        }
        // 添加 View
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // 移除 View
        View view = (View) object;
        container.removeView(view);
        // Pooled views keep their holder and listeners, and the next bind overwrites the
        // URL-specific state.
        mViewPool.add(view);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reports every page as changed so the pager rebuilds all pages after setNewData instead
        // of keeping stale views.
        return POSITION_NONE;
    }

    /**
     * For example, moving from page 2 to page 3 starts the video in the child bound to position 3
     * (hiding its play icon and cover) and pauses videos in other children and shows their play
     * icons; image pages are left as they are.
     */
    public void updatePlayPosition(int newPosition) {
        if (newPosition == mPlayPosition) return;
        mPlayPosition = newPosition;
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            View view = mContainer.getChildAt(i);
            ViewHolder holder = (ViewHolder) view.getTag();
            String url = mData.get(holder.position);
            if (holder.position == mPlayPosition) {
                if (url.endsWith(".mp4")) {
                    holder.videoPlayer.setVisibility(View.GONE);
                    holder.imageView.setVisibility(View.GONE);
                    holder.videoView.start();
                }
            }else {
                if (url.endsWith(".mp4")) {
                    holder.videoPlayer.setVisibility(View.VISIBLE);
                    holder.videoView.pause();
                }
            }
        }
    }

    /**
     * For the play position's video page, a video not yet recorded as prepared gets the cover and
     * spinner, and its prepared listener starts it once ready; a prepared video is started at
     * once.
     */
    public void loadPlay() {
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            View view = mContainer.getChildAt(i);
            ViewHolder holder = (ViewHolder) view.getTag();
            if (holder.position == mPlayPosition) {
                if (mData.get(mPlayPosition).endsWith(".mp4")) {
                    if (!isPrepared.containsKey(mPlayPosition)) {
                        holder.imageView.setVisibility(View.VISIBLE);
                        holder.videoPlayer.setVisibility(View.GONE);
                        holder.progressBar.setVisibility(View.VISIBLE);
                    }else{
                        holder.videoView.start();
                    }
                }
            }
        }
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        mOnBtnClickListener = onBtnClickListener;
    }

    /**
     * View Holder
     */
    class ViewHolder {
        int position;
        Context context;
        CustomVideoView videoView;
        ImageView videoPlayer;
        ImageView imageView;
        ProgressBar progressBar;
        QMUIAlphaTextView setShow;
        QMUIAlphaTextView edit;
        QMUIAlphaTextView share;
        QMUIAlphaTextView preview;
        QMUIAlphaTextView collection;
        QMUIAlphaImageButton download;

        public ViewHolder(Context context, View view) {
            this.context = context;
            videoView = view.findViewById(R.id.video_view);
            videoPlayer = view.findViewById(R.id.video_view_play);
            imageView = view.findViewById(R.id.image_view);
            progressBar = view.findViewById(R.id.progress_bar);
            setShow = view.findViewById(R.id.qtv_set_show);
            edit = view.findViewById(R.id.qtv_edit);
            share = view.findViewById(R.id.qtv_share);
            preview = view.findViewById(R.id.qtv_preview);
            collection = view.findViewById(R.id.qtv_collection);
            download = view.findViewById(R.id.qtv_download);
            view.setTag(this);
        }

        /**
         * The cover comes from the same URL with ".mp4" replaced by ".jpg", so "a/b.mp4" loads
         * "a/b.jpg" until the video is ready.
         */
        private void onBindVideo(String url) {
            videoView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
            videoPlayer.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            Glide.with(context).load(url.replace(".mp4", ".jpg")).into(imageView);
            videoView.setVideoPath(url);
            // Preparing can finish after the user has swiped away, so the video starts and hides
            // its cover only if this holder is still the play position.
            videoView.setOnPreparedListener(mp -> {
                progressBar.setVisibility(View.GONE);
                if (mPlayPosition == position) {
                    imageView.setVisibility(View.GONE);
                    videoView.start();
                    isPrepared.put(position, true);
                }
            });
            // Restarts from the beginning when playback ends, so videos loop.
            videoView.setOnCompletionListener(mp -> {
                videoView.seekTo(0);
                videoView.start();
            });
            // Tapping the video toggles pause, with the play icon shown only while paused.
            videoView.setOnClickListener(v -> {
                  if (videoView.isPlaying()) {
                      videoPlayer.setVisibility(View.VISIBLE);
                      videoView.pause();
                  }else {
                      videoPlayer.setVisibility(View.GONE);
                      videoView.start();
                  }
            });
            txtBtnListener(url);
        }

        private void onBindImage(String url) {
            videoView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            videoPlayer.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            // Both callbacks hide the spinner and return false, so Glide still sets the loaded
            // image or error into imageView itself.
            Glide.with(context).load(url).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(context, "加载图片失败！", Toast.LENGTH_SHORT).show();
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }
            }).into(imageView);
            txtBtnListener(url);
        }

        /**
         * Set-show, download and share go to the host listener and are skipped when none is set;
         * edit and preview open their screens directly, edit with mode 1.
         */
        private void txtBtnListener(String url) {
            setShow.setOnClickListener(v -> {
                if (mOnBtnClickListener != null) mOnBtnClickListener.onSetShow(url);
            });
            edit.setOnClickListener(v -> ShowEditActivity.show(context, url, 1));
            preview.setOnClickListener(v -> ShowPreviewActivity.show(context, url));
            download.setOnClickListener(v -> {
                if (mOnBtnClickListener != null) mOnBtnClickListener.onDownload(url);
            });
            share.setOnClickListener(v -> {
                if (mOnBtnClickListener != null) mOnBtnClickListener.onShare(url);
            });
        }

        private void setCollection(boolean colored) {
            Drawable drawable;
            if (colored) {
                drawable = ContextCompat.getDrawable(context, R.mipmap.collect_ture_icon);
            }else{
                drawable = ContextCompat.getDrawable(context, R.mipmap.collect_icon);
            }
            if (drawable != null) {
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size before placing it above the text.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                collection.setCompoundDrawables(null, drawable, null, null);
            }
        }
    }

    /**
     * onCollectionChange has an empty default, so implementers only override it if they need it.
     */
    public interface OnBtnClickListener {
        void onSetShow(String url);
        default void onCollectionChange() { }
        void onDownload(String url);
        void onShare(String url);
    }

}

/*
 * A chat message list that tracks how far the user has scrolled and uses that to decide whether a
 * new message auto-scrolls into view or is counted in an incoming banner. The scroll listener asks
 * ChatPageListener for older messages when the first visible row is near the top. It also records
 * the last visible row, the item count and whether the view sits near the bottom. needScroll(int)
 * reads those recorded values when a message is added. The banner TextView passed to setIncomeTv
 * shows the unseen count and jumps to the first unseen row when tapped. Touching the list hides
 * the soft keyboard of the attached activity.
 */
package com.ralbevex.out.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ralbevex.out.R;
import com.ralbevex.out.listenner.ChatPageListener;
import com.ralbevex.out.ui.mtim.ChatActivity;
import com.ralbevex.out.utils.KeyboardUtils;

/**
 * 聊天.
 */

public class ChatRecyclerView extends RecyclerView {
    private static final String TAG = "chatlist";
    private ChatPageListener listener;
    /**
     * lastIndex, itemCount and needScroll are refreshed only in onScrolled, so needScroll(int)
     * works from the values of the most recent scroll.
     */
    private int lastIndex;
    private int itemCount;
    private int unseenCount = 0;
    private boolean needScroll;
    private TextView incomeTv;
    private ChatActivity activity;

    public ChatRecyclerView(Context context) {
        super(context);
    }

    public ChatRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        closeDefaultAnimator();
        //添加滚动事件
        this.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
                    int firstPosition = manager.findFirstVisibleItemPosition();
                    // Fires on every scroll event while any of rows 0 to 3 is the first visible
                    // row, so onLoadMore can be called many times during one gesture and the
                    // listener has to tolerate repeats.
                    if (firstPosition < 4) {
                        if (listener != null) {
                            listener.onLoadMore();
                        }
                    }
                    lastIndex = manager.findLastVisibleItemPosition();
                    itemCount = manager.getItemCount();
                    // True when the last visible row is one of the final three: with itemCount 20,
                    // lastIndex 17 gives 17 > 16 and counts, while 16 does not.
                    needScroll = lastIndex > itemCount - 4;

                    // unseenCount counts incoming messages not yet seen. With itemCount 20 and
                    // unseenCount 3, the banner hides once row 17 is visible.
                    if (lastIndex >= itemCount - unseenCount) {
                        if (incomeTv != null) {
                            incomeTv.setVisibility(GONE);
                        }
                        // Resetting here stops the banner count from carrying over once the user
                        // has scrolled down to the new rows.
                        unseenCount = 0;
                    }
                }
            }
        });
    }


    public void setListener(ChatPageListener listener) {
        // Only the first listener is kept; a new one is accepted only after removeListener clears
        // the field.
        if (this.listener == null) {
            this.listener = listener;
        }
    }

    public void removeListener() {
        this.listener = null;
    }

    /**
     * 去掉动画
     */
    public void closeDefaultAnimator() {
        // Zero durations make inserts, moves and removals appear at once, so an added message does
        // not animate while the list scrolls to it.
        this.getItemAnimator().setAddDuration(0);
        this.getItemAnimator().setChangeDuration(0);
        this.getItemAnimator().setMoveDuration(0);
        this.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) this.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Only the initial press hides the keyboard; the event still goes to RecyclerView, so
        // scrolling works as usual.
        if(e.getAction() == MotionEvent.ACTION_DOWN) {
            if(activity != null) {
                KeyboardUtils.hideSoftInput(activity);
            }
        }
        return super.onTouchEvent(e);
    }

    public void needScroll(int position) {
        // Does nothing until a banner is attached, or when the recorded last visible index equals
        // the recorded item count.
        if (itemCount != lastIndex && incomeTv != null) {
            if (needScroll) {
                // Near the bottom, the list follows the new message by scrolling to position - 1,
                // the row before the given position.
                smoothScrollToPosition(position - 1);
            } else {
                // Otherwise the message counts as unseen. After the increment the count is at
                // least 1, so the banner shows the income_msgs text with that count, for example 2
                // after two messages arrive away from the bottom.
                unseenCount++;
                if (unseenCount >= 1) {
                    incomeTv.setText(getContext().getString(R.string.income_msgs, unseenCount));
                    incomeTv.setVisibility(VISIBLE);
                } else {
                    incomeTv.setVisibility(GONE);
                }
            }
        }
    }

    public void setIncomeTv(TextView incomeTv) {
        this.incomeTv = incomeTv;
        this.incomeTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RecyclerView.LayoutManager layoutManager = getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
                    int itemCount = manager.getItemCount();
                    // Jumps to the first unseen row: with 20 items and 3 unseen it scrolls to
                    // position 17, then clears the count and hides the banner.
                    scrollToPosition(itemCount - unseenCount);
                    unseenCount = 0;
                    ChatRecyclerView.this.incomeTv.setVisibility(GONE);
                }
            }
        });
    }

    public void setActivity(ChatActivity activity) {
        // Without an activity, touches no longer hide the keyboard.
        this.activity = activity;
    }
}

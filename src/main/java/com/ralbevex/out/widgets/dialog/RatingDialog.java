/*
 * A full-width feedback sheet anchored to the bottom collects a star rating, an optional reason
 * picked from a RatingAdapter list, a written note and a resolved / not-resolved choice. The
 * rating listener sets a text label and shows or hides the reason list; the OK handler reads that
 * visibility to decide whether a reason is sent. OK checks three inputs in order and stops at the
 * first missing one with a toast. Only when all are set does it call CallBack with every value as
 * a string, hide the keyboard and dismiss.
 */
package com.ralbevex.out.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbevex.out.R;
import com.ralbevex.out.adapter.RatingAdapter;
import com.ralbevex.out.utils.DisplayUtils;
import com.ralbevex.out.utils.KeyboardUtils;

import java.util.List;

public class RatingDialog extends Dialog {
    RatingBar ratingBar;
    TextView ratingNote;
    EditText noteEt;
    RecyclerView recyclerView;
    TextView yesTv, noTv;
    RatingAdapter adapter;
    /**
     * -1 means no choice yet; noTv sets 0 and yesTv sets 1, and OK refuses to submit while it is
     * -1.
     */
    private int isOK = -1;
    CallBack callBack;

    public RatingDialog(Context context, CallBack callBack) {
        super(context, R.style.InputStyle);
        this.callBack = callBack;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_rating, null);
        setContentView(view);
        ratingBar = view.findViewById(R.id.ratingBar);
        ratingNote = view.findViewById(R.id.tv_rating_note);
        // Each star band maps to a label. Ratings up to 1 get the lowest label, those up to 2, 3
        // and 4 get the next ones, and anything above 4 gets the top label, which also hides the
        // reasons; 3.5, for example, falls in the "up to 4" band. recyclerView is assigned after
        // this listener is set; this works because no rating change happens inside the
        // constructor.
        ratingBar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            if (rating <= 1.0) {
                ratingNote.setText("非常差");
                recyclerView.setVisibility(View.VISIBLE);
            } else if (rating <= 2.0) {
                ratingNote.setText("差");
                recyclerView.setVisibility(View.VISIBLE);
            } else if (rating <= 3.0) {
                ratingNote.setText("一般");
                recyclerView.setVisibility(View.VISIBLE);
            } else if (rating <= 4.0) {
                ratingNote.setText("满意");
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                ratingNote.setText("超赞");
                recyclerView.setVisibility(View.INVISIBLE);
            }
        });
        recyclerView = view.findViewById(R.id.recycler);
        yesTv = view.findViewById(R.id.tv_yes);
        noTv = view.findViewById(R.id.tv_no);
        noTv.setOnClickListener(v -> {
            // The two buttons act as a pair: the tapped one gets the yellow outline and highlight
            // color, and the other reverts to gray.
            yesTv.setBackgroundResource(R.drawable.round_gray_line30_bg);
            noTv.setBackgroundResource(R.drawable.round_yellow_line30_bg);
            yesTv.setTextColor(context.getResources().getColor(R.color.color_999999));
            noTv.setTextColor(context.getResources().getColor(R.color.c_ff3));
            isOK = 0;
        });
        yesTv.setOnClickListener(v -> {
            yesTv.setBackgroundResource(R.drawable.round_yellow_line30_bg);
            noTv.setBackgroundResource(R.drawable.round_gray_line30_bg);
            noTv.setTextColor(context.getResources().getColor(R.color.color_999999));
            yesTv.setTextColor(context.getResources().getColor(R.color.c_ff3));
            isOK = 1;
        });
        noteEt = view.findViewById(R.id.et_note);
        adapter = new RatingAdapter(context);
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.ok).setOnClickListener(v -> {
            String note = noteEt.getText().toString();
            float rating = ratingBar.getRating();
            // Validation order is rating, then note, then resolved choice. The first missing input
            // gets its toast and the sheet stays open.
            if (rating <= 0) {
                Toast.makeText(context, "请对服务打星评分", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(note)) {
                Toast.makeText(context, "请输入留言", Toast.LENGTH_SHORT).show();
            } else if (isOK == -1) {
                Toast.makeText(context, "请选择是否已解决", Toast.LENGTH_SHORT).show();
            } else {
                String word = "";
                // The selected reason is sent only while the list is visible. Ratings above 4
                // therefore send an empty word.
                if (recyclerView.getVisibility() == View.VISIBLE && adapter != null && adapter.getItemCount() > adapter.menuSelectPosition) {
                    word = adapter.getItem(adapter.menuSelectPosition);
                }
                // Values are sent as strings: a 4-star rating arrives as "4.0" and the choice as
                // "0" or "1".
                callBack.callBack(String.valueOf(rating), word, note, String.valueOf(isOK));
                // Hides the soft keyboard opened for noteEt before the sheet closes.
                KeyboardUtils.hideKeyBoard(context, noteEt);
                dismiss();
            }
        });

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = DisplayUtils.getScreenWidth(context);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogAnim);
        dialogWindow.setAttributes(lp);
    }

    /**
     * A null list keeps the reasons already loaded, while a non-null one replaces them. Show is
     * skipped when the sheet is already on screen.
     */
    public void showDialog(List<String> strings) {
        if (strings != null) {
            recyclerView.setAdapter(adapter);
            adapter.replaceAll(strings);
        }
        if (!this.isShowing()) {
            this.show();
        }
    }

    public interface CallBack {
        void callBack(String rating, String word, String note, String isOK);
    }

}

/*
 * Builds its back button and title in code in the constructor, with no layout file. The two views
 * can be reached only through setTitleText and setBackClickListener.
 */
package cn.zenrevik.auth.kwauthsdk.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Title bar of the Kuwo login page: a back button and the page title.
 */
public class KwTitleBar extends FrameLayout {

    private final ImageButton backButton;
    private final TextView titleView;

    public KwTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        backButton = new ImageButton(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        // Without a background, only the system revert icon shows.
        backButton.setBackground(null);
        addView(backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.START | Gravity.CENTER_VERTICAL));
        titleView = new TextView(context);
        titleView.setSingleLine();
        // The title is centered in the whole bar, not in the space beside the button.
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setBackClickListener(View.OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }
}

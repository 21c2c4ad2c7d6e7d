/*
 * Builds a themed dialog with a title, a message, up to two text buttons, a close icon and a
 * checkbox image. The Builder setters only store values. create() inflates the layout, looks up
 * its views, applies the stored text and listeners, and sizes the window to 80% of the screen
 * width. Setters must therefore be called before create(), and getCheckboxView() only returns a
 * view once create() has run.
 */
package com.galvovex.product.home.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.product.R;

public class UpdateVersionDialog extends Dialog {

    /**
     * Passes the style resource id straight to Dialog; create() supplies the update-version style.
     */
    public UpdateVersionDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Collects settings for the dialog; OnClickListener here resolves to
     * DialogInterface.OnClickListener, inherited through Dialog.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;

        private String positiveText;
        private OnClickListener positiveListener;

        private String negativeText;
        private OnClickListener negativeListener;

        private OnClickListener closeListener;

        private View contentView;

        /**
         * These view references are filled in by create() and replaced on each call, so they point
         * at the most recently built dialog.
         */
        private TextView titleView;
        private LinearLayout contentLayout;
        private TextView messageView;
        private TextView positiveButton;
        private TextView negativeButton;
        private ImageView closeView;
        private ImageView checkboxView;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog message from String
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Set the Dialog title from String
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Set the positive button text and its listener
         */
        public Builder setPositiveButton(String positiveText, OnClickListener listener) {
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }

        /**
         * Set the negative button text and its listener
         */
        public Builder setNegativeButton(String negativeText, OnClickListener listener) {
            this.negativeText = negativeText;
            this.negativeListener = listener;
            return this;
        }

        /**
         * Set click listener of close ImageView
         */
        public Builder setCloseListener(OnClickListener listener) {
            this.closeListener = listener;
            return this;
        }

        /**
         * Returns null until create() has looked the view up; create() itself attaches no listener
         * to this image, so outside code reaches it through here.
         */
        public ImageView getCheckboxView() {
            return checkboxView;
        }

        /**
         * Create the custom dialog
         */
        public UpdateVersionDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // instantiate the dialog with the custom Theme
            final UpdateVersionDialog dialog = new UpdateVersionDialog(context, R.style.MyUpdateVersionDialog);
            // Inflated with no parent, so the root's layout_* attributes from the XML are not
            // applied; the window size is set in code further down.
            View layout = inflater.inflate(R.layout.dialog_updateversion_layout_xz, null);
            titleView = (TextView) layout.findViewById(R.id.title);
            contentLayout = (LinearLayout) layout.findViewById(R.id.content);
            messageView = (TextView) layout.findViewById(R.id.message);
            checkboxView = (ImageView)layout.findViewById(R.id.img_checkbox);
            positiveButton = (TextView) layout.findViewById(R.id.positiveButton);
            negativeButton = (TextView) layout.findViewById(R.id.negativeButton);
            closeView = (ImageView) layout.findViewById(R.id.close);

            // set the title
            titleView.setText(title);

            // set the confirm button
            if (positiveText != null) {
                positiveButton.setText(positiveText);
                // A button with text but no listener stays visible and does nothing when tapped.
                // The click handlers never dismiss the dialog, so it stays open unless the
                // listener dismisses it.
                if (positiveListener != null) {
                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // Reports BUTTON_POSITIVE together with the built dialog, so the
                            // listener can act on it or dismiss it.
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                // GONE rather than INVISIBLE, so a button with no text takes no space in the
                // layout.
                positiveButton.setVisibility(View.GONE);
            }
            // set the cancel button
            if (negativeText != null) {
                negativeButton.setText(negativeText);
                if (negativeListener != null) {
                    negativeButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            } else {
                negativeButton.setVisibility(View.GONE);
            }

            // set clicked listener of close button
            if (closeView != null && closeListener != null) {
                // Wired only when the layout has the close view and a listener was set. It reports
                // BUTTON_NEGATIVE, the same value as the negative button, so a listener shared by
                // both cannot tell them apart from the which argument.
                closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }

            // set the content message
            if (message != null) {
                // When message is null, the message view keeps its inflated text unless
                // contentView replaces the whole content area.
                messageView.setText(message);
            } else if (contentView != null) {
                // if no message set add the content
                contentLayout.removeAllViews();
                contentLayout.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            dialog.setContentView(layout);
            // dialog width
            Window dialogWindow = dialog.getWindow();
            WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

            Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
            WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值

            // Example: on a display 1080 pixels wide, the dialog is (int)(1080 * 0.8) = 864 pixels
            // wide; the cast drops any fraction.
            p.width = (int) (d.getWidth() * 0.8);  //宽度设置为屏幕的0.8
            // Height wraps the content, so only the width is fixed.
            p.height = WindowManager.LayoutParams.WRAP_CONTENT;

            // Changes to the attributes object take effect only once they are written back with
            // setAttributes.
            dialogWindow.setAttributes(p);
            return dialog;
        }

    }
}

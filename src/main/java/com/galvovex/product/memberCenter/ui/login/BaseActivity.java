/*
 * Keeps one progress dialog per activity: it is created on the first showProgress call and reused
 * after that, and onStop dismisses it so it does not stay up once the activity stops; hideKeyboard
 * closes the soft keyboard for the window of a given view.
 */
package com.galvovex.product.memberCenter.ui.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.galvovex.product.R;

public class BaseActivity extends Activity {

    public ProgressDialog mProgressDialog;

    public void showProgress() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(getString(R.string.loading));
            mProgressDialog.setIndeterminate(true);
        }

        mProgressDialog.show();
    }

    public void hideProgress() {
        // The null and isShowing checks let this run before showProgress has ever been called, or
        // after the dialog has already closed.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void hideKeyboard(View view) {
        InputMethodManager in = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (in != null) {
            in.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        hideProgress();
    }
}

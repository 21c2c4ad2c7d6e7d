/*
 * Bottom popup for changing an avatar. The pick-photo and take-photo rows forward to one
 * caller-supplied listener, which must tell them apart by the clicked view's id. The cancel row
 * and touches outside the popup dismiss it.
 */
package com.galvovex.product.activity;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.galvovex.product.R;

/**
 * 修改头像的底部弹窗：从相册选择（modify_userinfo_pick_photo）、拍照（modify_userinfo_take_photo）、取消。
 * 前两项的点击交给调用方的监听器，点窗外或"取消"关闭。
 */
public class AvatarPopup extends PopupWindow {
    public AvatarPopup(Activity activity, View.OnClickListener listener) {
        // Full width, content height and focusable; the focus flag lets the popup take touches and
        // the back key.
        super(activity.getLayoutInflater().inflate(R.layout.misc_avatar_popup, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        view.findViewById(R.id.modify_userinfo_pick_photo).setOnClickListener(listener);
        view.findViewById(R.id.modify_userinfo_take_photo).setOnClickListener(listener);
        view.findViewById(R.id.misc_avatar_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // A background drawable is set together with outside-touchable so that taps outside the
        // popup reach it and dismiss it.
        setBackgroundDrawable(new ColorDrawable(0x80000000));
        setOutsideTouchable(true);
    }
}

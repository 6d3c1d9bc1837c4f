/*
 * Shows a dialog anchored to the bottom of the screen with three picture actions: view, choose
 * again and delete. Each option dismisses the dialog and passes its DataListener code to the
 * caller. Nothing is shown when the activity is already finishing.
 */
package com.velravan.goodparking.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.velravan.goodparking.R;

/**
 * 图片操作选择的底部对话框
 */
public class SelectpictureDialogUtil {


    public static void alertDialogButtom(Activity context, DataListener dataListener) {
        if (context.isFinishing()) {
            return;
        }
        // The dialog is shown first and its window content is set afterwards, so
        // layout_dialogpicselector replaces the dialog's default content.
        final Dialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);//设置位置底部
        window.setContentView(R.layout.layout_dialogpicselector);

        TextView check = (TextView) window.findViewById(R.id.check);
        TextView repeat = (TextView) window.findViewById(R.id.repeat);
        TextView delete = (TextView) window.findViewById(R.id.delete);
        //查看
        check.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This option calls the listener before dismissing; the other two dismiss first.
                dataListener.confirm(DataListener.check);
                dialog.dismiss();
            }
        });
        //重新选择
        repeat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dataListener.confirm(DataListener.repeat);
            }
        });
        //删除
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dataListener.confirm(DataListener.delete);
            }
        });
    }

    /**
     * Codes passed to confirm: 1 view, 2 choose again, 3 delete.
     */
    public interface DataListener {
        int check = 1;//查看原图
        int repeat = 2;//重新选择
        int delete = 3;//删除原图

        void confirm(int which);
    }

}

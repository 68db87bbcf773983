/*
 * Bottom-anchored dialog offering camera, local disk or cancel as the picture source. Each button
 * reports its index constant to the registered TakePicOKListener, then dismisses the dialog. The
 * constructor only inflates the layout and wires the buttons. setWidth attaches that view as
 * content, so it must be called before show() or the dialog has no layout. Both setters return
 * this for chaining.
 */
package info.jalnoria.aries.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import info.jalnoria.aries.R;

public class ModifySelfHeadiconDialog extends Dialog {
    /**
     * Indices passed to clickTakePicOK, matching the 0/1/2 order documented on the interface.
     */
    public static final int SELECT_TAKE_PIC_FROM_CAMERA = 0;
    public static final int SELECT_TAKE_PIC_FROM_DISK = 1;
    public static final int SELECT_TAKE_PIC_CANNEL = 2;

    /**
     * Inflated in the constructor but attached as content only by setWidth.
     */
    private View view;
    private TakePicOKListener listener;

    public ModifySelfHeadiconDialog(Context context) {
        this(context, R.style.CustomProgressDialog);
    }

    public ModifySelfHeadiconDialog(Context context, int theme) {
        super(context, theme);

        // Inflated with a null parent, so the layout params come from setWidth rather than the XML
        // root.
        view = View.inflate(context, R.layout.personal_infomation_edit_headicon, null);

        Button btn_from_camera = (Button) view.findViewById(R.id.btn_from_camera);
        btn_from_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.clickTakePicOK(SELECT_TAKE_PIC_FROM_CAMERA);
                }
                // Dismisses whether or not a listener is set; the same holds for the other two
                // buttons.
                dismiss();
            }
        });

        Button btn_from_disk = (Button) view.findViewById(R.id.btn_from_disk);
        btn_from_disk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.clickTakePicOK(SELECT_TAKE_PIC_FROM_DISK);
                }
                dismiss();
            }
        });

        Button btn_cannel = (Button) view.findViewById(R.id.btn_cannel);
        btn_cannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.clickTakePicOK(SELECT_TAKE_PIC_CANNEL);
                }
                dismiss();
            }
        });
    }

    public ModifySelfHeadiconDialog setWidth(int width) {
        // Width is used as given and height wraps the content.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(view, layoutParams);
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        getWindow().getAttributes().windowAnimations = R.style.SelectPicDialogAnim;
        setCanceledOnTouchOutside(true);
        return this;
    }

    public ModifySelfHeadiconDialog setTakePicModeListener(TakePicOKListener listener) {
        // A null argument is ignored, so this method cannot clear a listener that is already set.
        if (listener != null) {
            this.listener = listener;
        }
        return this;
    }

    /** 用于选择照片后的回调接口 */
    public interface TakePicOKListener {
        /**
         * @param index 传入参数，点击按钮的索引：0-拍照，1-本地相册，2-取消
         */
        void clickTakePicOK(int index);
    }
}

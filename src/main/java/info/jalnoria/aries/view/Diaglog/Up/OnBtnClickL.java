/*
 * A single callback with no arguments, used for a button click.
 */
package info.jalnoria.aries.view.Diaglog.Up;

/**
 * 对话框按钮点击回调
 */
public interface OnBtnClickL {
    void onBtnClick();
}

package info.jalnoria.aries.event;

/**
 * 相机权限检测
 */
public class CheckCameraPermission {
}

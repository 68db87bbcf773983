package info.jalnoria.aries.event;

/**
 * 用于更新ui操作
 */
public class UpdateUI {
}

/*
 * Wraps a single string, read through getdecrypt and written through setDecrypt.
 */
package info.jalnoria.aries.bean;

/**
 * 服务端返回的加密数据（已解密的JSON串）
 */
public class Encrypted {
    private String decrypt;

    public String getdecrypt() {
        return decrypt;
    }

    public void setDecrypt(String decrypt) {
        this.decrypt = decrypt;
    }
}

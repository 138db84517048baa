/*
 * Hands out one process-wide fid signer through a holder class. The default signer reports that it
 * cannot sign, and its sign hands back the input bytes unchanged.
 */
package com.xiaomi.accountsdk.utils;

public class FidSigningUtil {
    public interface IFidSigner {
        boolean canSign() throws FidSignException;

        byte[] sign(byte[] plainData) throws FidSignException;
    }

    public static class FidSignException extends Exception {
    }

    public static IFidSigner getFidSigner() {
        return FidSignerHolder.sInstance;
    }

    private static class FidSignerHolder {
        /**
         * The JVM creates this default only when FidSignerHolder first initializes, which is the
         * first getFidSigner call.
         */
        private static volatile IFidSigner sInstance = new FidSignerImplDefault();

        private FidSignerHolder() {
        }
    }

    public static final class FidSignerImplDefault implements IFidSigner {
        @Override
        public boolean canSign() {
            return false;
        }

        @Override
        public byte[] sign(byte[] plainData) throws FidSignException {
            return plainData;
        }
    }
}

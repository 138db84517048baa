/*
 * Immutable holder for one registration result: the constructor stores all five values in a fixed
 * order and each getter returns one of them unchanged, with no checks, so any String may be null.
 */
package com.xiaomi.accountsdk.account.data;

public class RegisterUserInfo {
    private final int status;
    private final String userId;
    private final String userName;
    private final String avartarAddress;
    private final String ticketToken;

    /**
     * userId, userName, avartarAddress and ticketToken are adjacent Strings, so swapped arguments
     * still compile.
     */
    public RegisterUserInfo(int status, String userId, String userName, String avartarAddress, String ticketToken) {
        this.status = status;
        this.userId = userId;
        this.userName = userName;
        this.avartarAddress = avartarAddress;
        this.ticketToken = ticketToken;
    }

    public int getStatus() {
        return status;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvartarAddress() {
        return avartarAddress;
    }

    public String getUserId() {
        return userId;
    }

    public String getTicketToken() {
        return ticketToken;
    }
}

/*
 * Checks how RequestResult.create reads a JSON response envelope: code 0 succeeds and exposes its
 * data object, an envelope without a code fails, codes 10008 and 86088 each map to their own
 * predicate, and a null response fails with code -1.
 */
package com.xiaomi.facephoto.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestResultTest {
    @Test
    public void envelopeBranches() throws Exception {
        RequestResult ok = RequestResult.create(new JSONObject("{\"code\":0,\"data\":{\"a\":1}}"));
        assertTrue(ok.isSuccessful());
        assertEquals(1, ok.getData().getInt("a"));

        assertFalse(RequestResult.create(new JSONObject("{\"reason\":\"x\"}")).isSuccessful());
        assertTrue(RequestResult.create(new JSONObject("{\"code\":10008}")).isParamInvalid());
        assertTrue(RequestResult.create(new JSONObject("{\"code\":86088}")).noCircleOperationAuthority86088());
        RequestResult none = RequestResult.create(null);
        assertFalse(none.isSuccessful());
        assertEquals(-1, none.getCode());
    }
}

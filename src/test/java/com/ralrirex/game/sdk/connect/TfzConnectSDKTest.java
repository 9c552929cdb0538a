/*
 * Checks TfzConnectSDK.saveLoginData through a helper that stores a config with the two switches,
 * builds user 42 and saves it with a listener. The listener writes each callback's real-name flag,
 * bind-phone flag and token success into told. The test makes three saves and compares the whole
 * record at once, so the callback must run once per save and in call order.
 */
package com.ralrirex.game.sdk.connect;

import com.ralrirex.game.sdk.LoginResultLinstener;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.verify.TfzToken;
import com.ralrirex.mobile.info.ConfigStore;
import com.ralrirex.mobile.model.ConfigBean;
import com.ralrirex.mobile.model.LoginBean;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * saveLoginData's rules: the stored keys, the token, and when the real-name and bind-phone pops
 * are wanted (switched on by the config, and only while the user lacks the id card / phone).
 */
@RunWith(RobolectricTestRunner.class)
public class TfzConnectSDKTest {
    /**
     * Holds the callback results as real/phone/token-success groups, each followed by a space.
     */
    private final StringBuilder told = new StringBuilder();

    private void save(String adultVerify, String bindCellphone, String idCard, String phone, String token) {
        ConfigBean.Config config = new ConfigBean.Config();
        config.setAdult_verify(adultVerify);
        config.setBind_cellphone(bindCellphone);
        // The switches are stored first so that saveLoginData sees them when it decides on the
        // pops.
        ConfigStore.getInstance().saveConfig(config);
        LoginBean.UserBean user = new LoginBean.UserBean();
        user.setUid("42");
        user.setUsername("u42");
        user.setSession_id("s42");
        user.setToken(token);
        user.setId_card(idCard);
        user.setBind_phone(phone);
        TfzConnectSDK.getInstance().saveLoginData(user, new LoginResultLinstener() {
            public void onLoginSuccess(boolean real, boolean phone, TfzToken token) {
                told.append(real).append('/').append(phone).append('/').append(token.isSuc()).append(' ');
            }
        });
    }

    @Test
    public void popsAreWantedOnlyWhenSwitchedOnAndMissing() {
        // First save: both switches on, no id card and an empty phone, so both pops are wanted and
        // the token succeeds: true/true/true.
        save("1", "1", null, "", "t42");
        SpHelperUtil sp = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication());
        assertEquals("s42", sp.get("session_id", ""));
        assertEquals("42", TfzSDK.getInstance().getSDKUserID());
        // An empty phone stores is_bind_phone as false; the default of true makes the check fail
        // if nothing were written.
        assertEquals(false, sp.get("is_bind_phone", true));
        // Second save: an id card and a phone are present, so neither pop is wanted though both
        // are switched on: false/false/true.
        save("1", "1", "110101199001011234", "138****0000", "t42");
        assertEquals(true, sp.get("is_bind_phone", false));
        // Third save: switches off and an empty token, giving false/false/false. The empty token
        // also leaves isLogin false.
        save("0", "0", "", "", "");
        assertEquals("true/true/true false/false/true false/false/false ", told.toString());
        assertEquals(false, TfzSDK.getInstance().isLogin());
    }
}

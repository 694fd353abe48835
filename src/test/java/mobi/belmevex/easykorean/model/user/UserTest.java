/*
 * Checks how User.Companion.create parses JSON and decides premium. Empty or unparsable text gives
 * a user with no token who is not premium. A premiumExpired value in epoch milliseconds makes the
 * user premium while it lies in the future. Setting premium to "1" makes the user premium even
 * after that time has passed.
 */
package mobi.belmevex.easykorean.model.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UserTest {

    @Test
    public void nobodySignedInIsAFreeUser() {
        User user = User.Companion.create("{}");
        assertNull(user.getRememberToken());
        assertFalse(user.isUserPremium());
        assertFalse(User.Companion.create("not json").isUserPremium());
    }

    @Test
    public void premiumIsLifetimeOrUntilItsEnd() {
        User user = User.Companion.create("{\"id\":7,\"rememberToken\":\"t\",\"premiumExpired\":\""
                + (System.currentTimeMillis() + 60_000) + "\"}");
        assertEquals(7, user.getId());
        assertTrue(user.isUserPremium());

        // The expiry is set one millisecond in the past, and the user is rebuilt through toJson so
        // the check runs on parsed data.
        user.setPremiumExpired(String.valueOf(System.currentTimeMillis() - 1));
        assertFalse(User.Companion.create(user.toJson()).isUserPremium());

        user.setPremium("1");
        assertTrue(User.Companion.create(user.toJson()).isUserPremium());
    }
}

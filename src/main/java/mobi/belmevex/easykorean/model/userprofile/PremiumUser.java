package mobi.belmevex.easykorean.model.userprofile;

import java.util.List;

/**
 * The premium buyers the sheet features: how many there are in all, and some of them by name and
 * avatar.
 */
public class PremiumUser {
    private int total;
    private List<User> users;

    public int getTotal() {
        return total;
    }

    public List<User> getUsers() {
        return users;
    }

    public static class User {
        private String name;
        private String image;

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }
    }
}

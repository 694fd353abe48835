// Stand-in for the app's servers: the routes classes (standin.server.routes.<Feature>Routes), each of which
// registers its endpoints with `public static void register(StandInServer s)`. Keep ALL in alphabetical order.
package standin.server;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

public final class Routes {
    public static final List<Consumer<StandInServer>> ALL = Arrays.asList(
            standin.server.routes.ArticleRoutes::register,
            standin.server.routes.DictRoutes::register,
            standin.server.routes.NewsRoutes::register,
            standin.server.routes.PodcastRoutes::register,
            standin.server.routes.PremiumRoutes::register,
            standin.server.routes.TopikRoutes::register,
            standin.server.routes.TranslateRoutes::register,
            standin.server.routes.UserRoutes::register,
            standin.server.routes.VideoRoutes::register
    );

    private Routes() {
    }
}

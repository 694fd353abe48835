// Stand-in for the app's servers: one endpoint's answer, registered by a routes class with s.get/s.post/s.handle.
package standin.server;

public interface Handler {
    Reply handle(Request req) throws Exception;
}

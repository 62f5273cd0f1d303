// Stand-in: ML Kit's optional-module marker interface (ML Kit is not on the build's class path),
// extended by face/model/FaceResource.
package api;

public interface ModuleApi {
}

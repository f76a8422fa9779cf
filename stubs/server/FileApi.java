// Stand-in for the backend services (JYZ, ENTERPRISE, UC, GATHER): the GATHER service's image
// upload. The file is kept in memory and served back by GET under /files/upload/.
package server;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

final class FileApi {

    private FileApi() {
    }

    static void register(GasServer.Routes routes) {
        routes.add("/mobile/img/uploadImg", true, FileApi::upload);
    }

    /** E-49: stores the "file" part (or the local file a "file" field names) and answers its URL. */
    static Object upload(Store s, Req r) throws ApiException {
        byte[] bytes;
        String name;
        Req.Upload part = r.files.get("file");
        if (part != null) {
            bytes = part.bytes;
            name = part.fileName;
        } else {
            String local = r.need("file");
            // The picker hands a file:// uri of the cropped picture.
            Path path = local.startsWith("file:") ? Paths.get(java.net.URI.create(local)) : Paths.get(local);
            try {
                bytes = Files.readAllBytes(path);
            } catch (IOException e) {
                throw new ApiException(ApiException.BAD_PARAM, "The image cannot be read");
            }
            name = path.getFileName().toString();
        }
        if (bytes.length == 0) {
            throw new ApiException(ApiException.BAD_PARAM, "The image is empty");
        }
        String lower = name == null ? "" : name.toLowerCase();
        String ext = lower.endsWith(".png") ? "png" : lower.endsWith(".gif") ? "gif" : lower.endsWith(".webp") ? "webp" : "jpg";
        Store.StoredFile file = new Store.StoredFile();
        file.path = "/files/upload/" + s.newId() + "." + ext;
        file.contentType = "jpg".equals(ext) ? "image/jpeg" : "image/" + ext;
        file.bytes = bytes;
        s.fileIndex.put(file.path, file);
        return r.url(file.path);
    }
}

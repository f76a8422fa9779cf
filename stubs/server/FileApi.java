// Stand-in for the backend services (JYZ, ENTERPRISE, UC, GATHER): the GATHER service's image
// upload. The file is kept in memory and served back by GET under /files/upload/.
package server;

final class FileApi {

    private FileApi() {
    }

    static void register(GasServer.Routes routes) {
        routes.add("/mobile/img/uploadImg", true, FileApi::upload);
    }

    /** Stores the uploaded "file" part and answers its URL. */
    static Object upload(Store s, Req r) throws ApiException {
        Req.Upload part = r.files.get("file");
        if (part == null) {
            throw new ApiException(ApiException.BAD_PARAM, "No image uploaded");
        }
        byte[] bytes = part.bytes;
        String name = part.fileName;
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

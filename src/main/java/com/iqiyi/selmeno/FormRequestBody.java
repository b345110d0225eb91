/*
 * Turns collected form parameters into an OkHttp multipart/form-data body. The Builder fills a
 * FormParams through addFile and addField, and build hands that FormParams to the constructor.
 * buildBody then adds every file part first and every text field after them.
 */
package com.iqiyi.selmeno;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FormRequestBody extends RequestBase<FormParams> {
    public FormRequestBody(Builder builder) {
        this.params = builder.request;
        // buildBody uses getContentType() as the media type of each file part, so every file is
        // declared with this generic binary type.
        this.url = "";
        this.contentType = "application/octet-stream";
    }

    @Override
    public RequestBody buildBody() {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        List<FormParams.FormPart> files = params.getFiles();
        if(files != null && files.size() > 0) {
            for(FormParams.FormPart part : files) {
                // A part with a file is sent from that file; otherwise its bytes are sent. A part
                // with neither is skipped.
                if(part.file != null) {
                    builder.addFormDataPart(part.name,
                            part.fileName,
                            RequestBody.create(MediaType.parse(getContentType()), part.file));
                } else if(part.bytes != null) {
                    builder.addFormDataPart(part.name,
                            part.fileName,
                            RequestBody.create(MediaType.parse(getContentType()), part.bytes));
                }
            }
        }

        Map<String, String> fields = params.getFields();
        if(fields != null && fields.size() > 0) {
            // The fields come from a HashMap, so text fields are written in no fixed order.
            for(String key : fields.keySet()) {
                builder.addFormDataPart(key, fields.get(key));
            }
        }

        return builder.build();
    }

    public static class Builder {
        private FormParams request = new FormParams();

        public Builder addFile(String name, String fileName, File file) {
            request.addFile(name, fileName, file);
            return this;
        }

        public Builder addField(String name, String value) {
            request.addField(name, value);
            return this;
        }

        public FormRequestBody build() {
            return new FormRequestBody(this);
        }
    }
}

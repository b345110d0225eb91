/*
 * Retrofit response converter that reads the whole body as text and parses it with JsonUtil2 into
 * the stored type. It returns null rather than throwing on any read or parse failure. Parse
 * failures are also reported through DynamicLog and writeExceptionLog.
 */
package com.iqiyi.selmeno;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class JsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    Type type;

    @Override
    public T convert(ResponseBody value) throws IOException {
        return convertResponse(value);
    }

    public JsonResponseBodyConverter(Type type) {
        this.type = type;
    }

    public T convertResponse(ResponseBody httpResp) throws IOException {
        // the body can be read only once, so keep its text for the error log
        String json = null;
        try {

            json = httpResp.string();
            return JsonUtil2.parseObjectType(json, type);

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
            writeExceptionLog(httpResp.toString());
            DynamicLog.error("JSONResponseBodyConverter-Error", json);
        } catch (Exception e) {
            e.printStackTrace();
            writeExceptionLog(httpResp.toString());
            DynamicLog.error("JSONResponseBodyConverter-Exception", json);
        }
        return null;
    }

    public static void writeExceptionLog(String exceptionInfo) {
        DynamicLog.error("JSONResponseBodyConverter-Exception", exceptionInfo);

        BufferedWriter writer = null;
        try {
            // Writes into the public Downloads directory. FileWriter without the append flag
            // replaces the file's contents each time, so only the latest failure is kept.
            File targetFile = new File(
                    Environment.getExternalStoragePublicDirectory
                            (Environment.DIRECTORY_DOWNLOADS), "exceptionJson.log");

            if (!targetFile.exists()) {
                targetFile.createNewFile();
            }

            writer = new BufferedWriter(new FileWriter(targetFile));
            writer.write(exceptionInfo);
            writer.flush();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

package com.ralbevex.out.base;

import com.google.gson.Gson;
import com.ralbevex.out.ui.App;
import com.ralbevex.out.utils.UserHelper;
import com.ralbevex.out.utils.code.AesEncryptionUtil;

import java.util.HashMap;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public abstract class BaseModel {
    /**
     * Adds token, "from" and "v" (unless the caller gave one) to the caller's map, serializes it to
     * JSON, AES-encrypts it and sends the result as the single form field "data".
     */
    public RequestBody createBody(HashMap maps) {

        Gson gson = new Gson();

        maps.put("token", UserHelper.getToken(App.context));
        maps.put("from", "android");

        if (!maps.containsKey("v")) {
            maps.put("v", 20201012);
        }

        String data = gson.toJson(maps);

        data = AesEncryptionUtil.getEnAesBase64(data);

        // The caller's map is changed in place: afterwards it holds only the "data" entry.
        maps.clear();

        maps.put("data", data);

        return new FormBody.Builder()
                .add("data", data)
                .build();
    }
    public RequestBody createBody(String json) {

      return RequestBody.create(
                MediaType.parse("application/json;charset=UTF-8"), json);
    }
}

package com.iqiyi.selmeno;

import java.lang.reflect.Type;

import retrofit2.Response;

/**
 * The factories keep exactly one of response and error non-null. type travels with both so
 * consumers can parse into it.
 */
public final class ApiResult<T> {
      public static <T> ApiResult<T> error(Throwable error, Type type) {
        if (error == null) {
          throw new NullPointerException("error == null");
        }
        return new ApiResult<>(null, error, type);
      }

      public static <T> ApiResult<T> success(Response<T> response, Type type) {
        if (response == null) {
          throw new NullPointerException("response == null");
        }
        return new ApiResult<>(response, null, type);
      }

      private ApiResult(Response<T> response, Throwable error, Type type) {
        this.response = response;
        this.error = error;
        this.type = type;
      }

      private final Response<T> response;
      private final Throwable error;
      /**
       * This field is not final and is visible in the package, so it can be replaced after
       * creation.
       */
      Type type;

      /** The response received from executing an HTTP request. Only present when {@code getError()} is null. */
      public Response<T> getResponse() {
        return response;
      }

      public Type getType() {
        return type;
      }

      /** The error encountered while executing or converting the HTTP request and response. */
      public Throwable getError() {
        return error;
      }
}

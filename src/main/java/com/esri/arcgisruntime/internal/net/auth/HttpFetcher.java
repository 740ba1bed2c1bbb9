/*
 * Runs HTTP requests through RequestExecutor and returns the body as bytes, text, a stream, or
 * headers plus bytes. Every public method first calls checkResponseErrors, which may read a short
 * text or JSON body and turn error statuses, redirects and embedded errors into exceptions via
 * AuthenticationHelper. Reading the body consumes its stream, so the read helpers swap in an
 * in-memory entity holding the same content, and later reads still find a readable body.
 */
package com.esri.arcgisruntime.internal.net.auth;

import com.esri.arcgisruntime.internal.httpclient.HttpEntity;
import com.esri.arcgisruntime.internal.httpclient.HttpHeader;
import com.esri.arcgisruntime.internal.httpclient.HttpResponse;
import com.esri.arcgisruntime.internal.httpclient.entity.ByteArrayEntity;
import com.esri.arcgisruntime.internal.httpclient.entity.EntityEncoder;
import com.esri.arcgisruntime.internal.httpclient.entity.StringEntity;
import com.esri.arcgisruntime.internal.httpclient.util.EntityUtils;
import com.esri.arcgisruntime.internal.net.http.HttpRequest;
import com.esri.arcgisruntime.internal.net.http.RequestExecutor;
import com.esri.arcgisruntime.internal.lazy.TextUtils2;
import com.esri.arcgisruntime.io.HttpResponseException;

import java.io.IOException;
import java.io.InputStream;

public class HttpFetcher {

  private static final String PAGE_NOT_FOUND_MESSAGE = "Page not found.";
  // Responses shorter than this are inspected for embedded error messages
  private static final long JSON_ERROR_CONTENT_LENGTH_THRESHOLD = 1500;

  public byte[] fetchBytes(HttpRequest request) throws IOException {
    byte[] bytes = null;
    HttpResponse response = RequestExecutor.execute(request);
    checkResponseErrors(response);
    bytes = readEntityBytes(response);
    return bytes;
  }

  public String fetchString(HttpRequest request) throws IOException {

    String result = null;
    HttpResponse response = RequestExecutor.execute(request);
    checkResponseErrors(response);
    result = readEntityString(response);
    return result;

  }

  /**
   * The callback sees the response before its stream is returned, and the caller must close the
   * stream. After a text check the stream reads from the in-memory copy.
   */
  public InputStream openStream(HttpRequest request, ResponseCallback responseCallback) throws IOException {
    HttpResponse response = RequestExecutor.execute(request);
    checkResponseErrors(response);
    if (responseCallback != null) {
      responseCallback.onResponse(response);
    }
    HttpEntity entity = response.getEntity();
    return entity.getContent();
  }

  public ResponseData fetchResponse(HttpRequest request) throws IOException {
    HttpResponse response = RequestExecutor.execute(request);
    checkResponseErrors(response);
    return new ResponseData(response.getAllHeaders(), readEntityBytes(response));
  }

  /**
   * Checks run in a fixed order: 404 first, then 301/302 with the first non-empty Location (or
   * null), then text or JSON bodies. HTML goes to throwForStatus and other text to
   * throwIfJsonError. Other content types pass with any status. An empty text body counts as 404
   * and a missing entity is an IOException.
   */
  private static void checkResponseErrors(HttpResponse response) throws IOException {
    HttpEntity entity = response.getEntity();
    try {
      if (entity != null) {
        if (entity.getContentLength() < JSON_ERROR_CONTENT_LENGTH_THRESHOLD) {
          HttpHeader contentType = entity.getContentType();
          int statusCode = response.getStatusLine().getStatusCode();

          if (statusCode == 404) {
            throw new HttpResponseException(statusCode, PAGE_NOT_FOUND_MESSAGE);
          } else if (statusCode == 301 || statusCode == 302) {
            // check location header
            HttpHeader[] headers = response.getHeaders("location");
            String location = null;
            STOP:
            for (HttpHeader header : headers) {
              if (TextUtils2.isNotEmpty(header.getValue())) {
                location = header.getValue();
                break STOP;
              }
            }
            throw new HttpResponseException(statusCode, location);
          } else if (contentType != null) {
            String value = contentType.getValue();
            if (value != null && (value.contains("text") || value.contains("json"))) {
              //It may be convenient to return this for webpages too but can cause large chunks to be loaded in memory if htmls are long.
              String dataString = readEntityString(response);

              if (TextUtils2.isEmpty(dataString)) {
                throw new HttpResponseException(404, PAGE_NOT_FOUND_MESSAGE);
              }
              if (value.contains("html")) {
                AuthenticationHelper.throwForStatus(statusCode, dataString);
              } else {
                AuthenticationHelper.throwIfJsonError(dataString);
              }
            }
          }
        }
      } else {
        throw new IOException("No message entity in HTTP response");
      }
    } catch (IOException ex) {
      // the entity may have been replaced while reading, so release the current one
      HttpEntity currentEntity = response.getEntity();
      if (currentEntity != null) {
        EntityUtils.consume(currentEntity);
      }
      throw ex;
    }
  }

  /**
   * The copy gets a content type derived from the bytes, since the original entity's headers are
   * not carried over.
   */
  private static byte[] readEntityBytes(HttpResponse response) throws IOException {
    HttpEntity entity = response.getEntity();
    byte[] bytes = null;
    if (entity != null) {
      bytes = EntityUtils.toByteArray(entity); // consumes the stream
      ByteArrayEntity newEntity = new ByteArrayEntity(bytes); // replace the consumed entity with an unconsumed one
      newEntity.setContentType(EntityEncoder.getContentType(newEntity).toString());
      response.setEntity(newEntity);
    }
    return bytes;
  }

  private static String readEntityString(HttpResponse response) throws IOException {
    HttpEntity entity = response.getEntity();
    String result = null;
    if (entity != null) {
      result = EntityUtils.toText(entity);
      // The charset is taken from the original entity so the text copy keeps its encoding.
      StringEntity newEntity = new StringEntity(result, EntityEncoder.getContentType(entity).getCharset());
      newEntity.setContentType(EntityEncoder.getContentType(newEntity).toString());
      response.setEntity(newEntity);
    }
    return result;
  }

}

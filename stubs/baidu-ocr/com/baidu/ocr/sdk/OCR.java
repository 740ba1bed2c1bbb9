/*
 * Stand-in for the Baidu OCR SDK entry point. OCR is a cloud service that cannot be reached here;
 * the card photos are read instead by Debian's tesseract (tesseract-ocr with its chi_sim data), run
 * off the main thread on the params' image file, and the fields are picked from its text. The
 * answer comes on the main thread: a result (whose words are empty where nothing was found), or
 * the error callback when tesseract is missing or cannot read the image. No access token is issued.
 */
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.BankCardParams;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.Word;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OCR {

    /** The text after 姓名 on its line. */
    private static final Pattern NAME = Pattern.compile("姓名(.+)");
    /** 18 characters: 17 digits, then a digit or X. */
    private static final Pattern ID_NUMBER = Pattern.compile("(?<!\\d)\\d{17}[\\dX](?!\\d)");
    /** 有效期限 yyyy.MM.dd-yyyy.MM.dd, or an expiry of 长期. */
    private static final Pattern VALIDITY =
            Pattern.compile("有效期限(\\d{4})\\.(\\d{2})\\.(\\d{2})-(?:(\\d{4})\\.(\\d{2})\\.(\\d{2})|(长期))");
    private static final Pattern BANK_NAME = Pattern.compile("\\p{IsHan}*银行");
    /** 16 to 19 digits as printed, single spaces allowed between them. */
    private static final Pattern CARD_NUMBER = Pattern.compile("(?<!\\d)\\d(?: ?\\d){15,18}(?!\\d)");

    private static OCR sInstance;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /** Picks the fields from tesseract's text. */
    private interface Reader<T> {
        T read(String text);
    }

    private OCR() {
    }

    public static synchronized OCR getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new OCR();
        }
        return sInstance;
    }

    public void initAccessToken(OnResultListener<AccessToken> listener, Context context) {
        answer(listener, null, new OCRError(OCRError.SERVICE_UNAVAILABLE, "OCR service is not available"));
    }

    public void recognizeIDCard(final IDCardParams params, OnResultListener<IDCardResult> listener) {
        recognize(params.getImageFile(), listener, new Reader<IDCardResult>() {
            @Override
            public IDCardResult read(String text) {
                IDCardResult result = new IDCardResult();
                // On the back only the validity dates are filled in, unlike the Baidu service,
                // which also returns the issuing authority.
                if ("back".equals(params.getIdCardSide())) {
                    Matcher validity = find(VALIDITY, joined(text));
                    result.setSignDate(new Word(validity == null ? ""
                            : validity.group(1) + validity.group(2) + validity.group(3)));
                    result.setExpiryDate(new Word(validity == null ? "" : validity.group(7) != null ? validity.group(7)
                            : validity.group(4) + validity.group(5) + validity.group(6)));
                } else {
                    // On the front only the name and ID number are filled in, unlike the Baidu
                    // service, which also returns gender, ethnicity, birth date and address.
                    String[] lines = joined(text);
                    Matcher name = find(NAME, lines);
                    Matcher number = find(ID_NUMBER, lines);
                    result.setName(new Word(name == null ? "" : name.group(1)));
                    result.setIdNumber(new Word(number == null ? "" : number.group()));
                }
                return result;
            }
        });
    }

    public void recognizeBankCard(BankCardParams params, OnResultListener<BankCardResult> listener) {
        recognize(params.getImageFile(), listener, new Reader<BankCardResult>() {
            @Override
            public BankCardResult read(String text) {
                Matcher name = find(BANK_NAME, joined(text));
                Matcher number = find(CARD_NUMBER, text.split("\n"));
                BankCardResult result = new BankCardResult();
                result.setBankName(name == null ? "" : name.group());
                result.setBankCardNumber(number == null ? "" : number.group());
                return result;
            }
        });
    }

    /** The text's lines without the spaces tesseract puts between characters. */
    private static String[] joined(String text) {
        return text.replaceAll("[ \\t]+", "").split("\n");
    }

    /** The first match on any line, or null. */
    private static Matcher find(Pattern pattern, String[] lines) {
        for (String line : lines) {
            Matcher matcher = pattern.matcher(line);
            if (matcher.find()) {
                return matcher;
            }
        }
        return null;
    }

    /** On a thread named "tesseract": it has posted its answer once it ends. */
    private <T> void recognize(final File image, final OnResultListener<T> listener, final Reader<T> reader) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ProcessBuilder command = new ProcessBuilder("tesseract", image.getAbsolutePath(), "stdout", "-l", "chi_sim")
                            .redirectError(ProcessBuilder.Redirect.DISCARD);
                    // One thread each: several photos read at once with OpenMP's threads each slow to a crawl.
                    command.environment().put("OMP_THREAD_LIMIT", "1");
                    Process tesseract = command.start();
                    String text = new String(tesseract.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                    int status = tesseract.waitFor();
                    if (status == 0) {
                        answer(listener, reader.read(text), null);
                    } else {
                        // The error code is tesseract's exit status, not one of the SDK's own
                        // error codes.
                        answer(listener, null, new OCRError(status, "tesseract could not read " + image));
                    }
                } catch (IOException | InterruptedException e) {
                    answer(listener, null, new OCRError(OCRError.SERVICE_UNAVAILABLE, "tesseract is not available: " + e));
                }
            }
        }, "tesseract").start();
    }

    /** On the main thread: the result, or the error when there is one. */
    private <T> void answer(final OnResultListener<T> listener, final T result, final OCRError error) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onError(error);
                } else {
                    listener.onResult(result);
                }
            }
        });
    }
}

package com.esri.arcgisruntime.internal.localization;

import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreGetCurrentDecimalSeparatorCallbackListener;
import com.esri.arcgisruntime.internal.jni.CoreGetCurrentLanguageCallbackListener;
import com.esri.arcgisruntime.internal.jni.CoreGetSupportedLanguagesCallbackListener;
import com.esri.arcgisruntime.internal.jni.CoreLocalizedResource;
import com.esri.arcgisruntime.internal.jni.CoreLocalizedResources;
import com.esri.arcgisruntime.internal.jni.CoreVector;
import com.esri.arcgisruntime.internal.lazy.ElementConverter;

import java.text.DecimalFormatSymbols;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Bridges LocalizedResources to the core object by answering its language and decimal-separator
 * queries through callbacks.
 */
final class LocalizationCallbacks {

  /**
   * Keys are the identifiers Java reports and values are the ones the localized resources use. The
   * map is read-only after static initialization.
   */
  private static final Map<String, String> mLanguageAndCountryMappings;

  static {
    Map<String, String> newMappings = new HashMap<>();
    newMappings.put("iw", "he");
    newMappings.put("zh-Hans", "zh-CN");
    mLanguageAndCountryMappings = Collections.unmodifiableMap(newMappings);
  }

  // The localized resources supplying the supported languages, and the core object they are exposed through.
  private final LocalizedResources mLocalizedResources;
  private final CoreLocalizedResources mCoreLocalizedResources;

  // The following private variables are used as internal callback listeners
  // registered with the core object.
  private final CoreGetSupportedLanguagesCallbackListener mCoreGetSupportedLanguagesCallbackListener = new CoreGetSupportedLanguagesCallbackListener() {
    @Override
    public void getSupportedLanguages(CoreLocalizedResource result) {
      {
        CoreVector returnVectorVector = null;
        CoreElement returnCoreElement = null;
        try {
          returnVectorVector = ElementConverter.toCoreVector(mLocalizedResources.getSupportedLanguages(),String.class);
          returnCoreElement = CoreElement.fromVector(returnVectorVector);
          result.setResult(returnCoreElement);
        } finally {
          // Every path ends by disposing the result passed in, so the callback takes ownership of
          // it and must not let it outlive this call. If an earlier step throws while a local is
          // still null, disposing it raises NullPointerException and hides the first exception.
          returnVectorVector.dispose();
          returnCoreElement.dispose();
          result.dispose();
        }
      }
    };
  };

  /**
   * Find a regional (se-SE) version of a language (se) in the set of ones supported.
   *
   * @param supportedLanguages
   *          Set of all supported languages and locales
   * @param language
   *          The language to find a regional version of
   * @return A regional version of the language in the set, or null if none is found
   */
  private String findRegionalLanguage(Set<String> supportedLanguages, String language) {
    for (String supported : supportedLanguages) {
      // Appending "-" keeps a language from matching a longer code that shares its prefix, e.g.
      // "se" matches "se-SE" but not "sei". The first hit in set iteration order wins, so with
      // several regional forms the choice depends on the set.
      if (supported.startsWith(language.concat("-"))) {
        return supported;
      }
    }

    return null;
  }

  private final CoreGetCurrentLanguageCallbackListener mGetCurrentLanguageCallbackListener = new CoreGetCurrentLanguageCallbackListener() {
    @Override
    public void getCurrentLanguage(CoreLocalizedResource result) {
      CoreElement returnCoreElement = null;
      try {
        // Java reports locales with underscores ("en_US"), while the supported set uses hyphens
        // ("en-US"), so the separator is converted before any comparison.
        String defaultLocale = Locale.getDefault().toString().replace("_", "-");
        String defaultLanguage = Locale.getDefault().getLanguage();
        Set<String> supported = mLocalizedResources.getSupportedLanguages();

        // Map the identifiers Java reports to the ones used by the localized resources,
        // e.g. the legacy Hebrew code "iw" to "he", and "zh-Hans" to "zh-CN"
        if (mLanguageAndCountryMappings.containsKey(defaultLanguage))
          defaultLanguage = mLanguageAndCountryMappings.get(defaultLanguage);
        // The lookup runs on the hyphenated locale string, so "zh-Hans" only matches when
        // Locale.toString() yields exactly "zh_Hans". A default of "zh_CN_#Hans" becomes
        // "zh-CN-#Hans" and is not matched.
        if (mLanguageAndCountryMappings.containsKey(defaultLocale))
          defaultLocale = mLanguageAndCountryMappings.get(defaultLocale);

        // Regional information can be nested, so find a language w/ a regional component in it
        final String regionalForm = findRegionalLanguage(supported, defaultLanguage);
        // Fallback order: exact locale such as "en-US", then bare language "en", then any regional
        // form "en-GB", then "en", then the first supported entry. The last step throws
        // NoSuchElementException when the supported set is empty.
        final String language = supported.contains(defaultLocale) ? defaultLocale : //
                              supported.contains(defaultLanguage) ? defaultLanguage : //
                              regionalForm != null ? regionalForm : //

                              // Prefer English before the first option when no match was found
                              supported.contains("en") ? "en" : supported.iterator().next();

        returnCoreElement = CoreElement.fromString(language);
        result.setResult(returnCoreElement);
      } finally {
        returnCoreElement.dispose();
        result.dispose();
      }
    };
  };
  private final CoreGetCurrentDecimalSeparatorCallbackListener mGetCurrentDecimalSeparatorCallbackListener = new CoreGetCurrentDecimalSeparatorCallbackListener() {
    @Override
    public void getCurrentDecimalSeparator(CoreLocalizedResource result) {
      {
        // The separator is read from the JVM default locale on every call, so changes to the
        // default are picked up by later calls.
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(Locale.getDefault());
        CoreElement returnCoreElement = null;
        try {
          // The char is concatenated with "" to make a one-character string, e.g. "," for a German
          // default locale.
          String newResult = decimalFormatSymbols.getDecimalSeparator() + "";
          returnCoreElement = CoreElement.fromString(newResult);
          result.setResult(returnCoreElement);
        } finally {
          returnCoreElement.dispose();
          result.dispose();
        }
      }
    };
  };

  /**
   * Creates the instance from the given localized resources and core object.
   *
   * @param localizedResources
   *          The object customizing behavior of the localization framework
   * @param object
   *          The core object associated with this instance.
   */
  private LocalizationCallbacks(LocalizedResources localizedResources, CoreLocalizedResources object) {
    mLocalizedResources = localizedResources;
    mCoreLocalizedResources = object;
  }

  /**
   * Protected constructor for internal use only.
   *
   * @param localizedResources
   *          The object customizing behavior of the localization framework
   */
  protected LocalizationCallbacks(LocalizedResources localizedResources) {
    // The core object is created here and the listeners are registered right after, so the
    // callbacks can be invoked only once this constructor has run.
    this(localizedResources, new CoreLocalizedResources());
    mCoreLocalizedResources.setGetSupportedLanguagesCallbackListener(mCoreGetSupportedLanguagesCallbackListener);
    mCoreLocalizedResources.setGetCurrentLanguageCallbackListener(mGetCurrentLanguageCallbackListener);
    mCoreLocalizedResources.setGetCurrentDecimalSeparatorCallbackListener(mGetCurrentDecimalSeparatorCallbackListener);
  }

  /**
   * Gets the core object associated with this object.
   *
   * @return CoreLocalizedResources The core object associated with this object.
   */
  CoreLocalizedResources getCoreLocalizedResources() {
    // Return the internal core object
    return mCoreLocalizedResources;
  }
}

/*
 * Builds the eleven-entry language list that LanguageFragment shows. Each entry pairs a flag emoji
 * and a localized language name with a language code. payload must be the LanguageFragment whose
 * string resources supply the names; index is stored but not read by invoke. Each call creates new
 * Language objects.
 */
package unnamed;

import globe.tiny.planet.globalphoto.tinyplanet.R;
import globe.tiny.planet.globalphoto.tinyplanet.fragment.LanguageFragment;
import globe.tiny.planet.globalphoto.tinyplanet.model.Language;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

/** The language list of LanguageFragment. */
public final class LanguageListProvider implements Function0<List<Language>> {
    public final int index;
    public final Object payload;

    public LanguageListProvider(int index, Object payload) {
        this.index = index;
        this.payload = payload;
    }

    @Override
    public final List<Language> invoke() {
        // The array's size and index order fix the order of the rows, so adding a language means
        // enlarging the array and filling the new slot.
        Language[] languages = new Language[11];
        // The cast throws ClassCastException if payload is not a LanguageFragment.
        BaseFragment fragment = (LanguageFragment) payload;
        // Names come from the fragment's string resources and so follow the current locale. The
        // second argument is the two-letter ISO 639-1 code.
        languages[0] = new Language("🇬🇧 " + fragment.getString(R.string.lang_en), "en");
        languages[1] = new Language("🇪🇸 " + fragment.getString(R.string.lang_es), "es");
        languages[2] = new Language("🇩🇪 " + fragment.getString(R.string.lang_de), "de");
        languages[3] = new Language("🇻🇳 " + fragment.getString(R.string.lang_vi), "vi");
        languages[4] = new Language("🇫🇷 " + fragment.getString(R.string.lang_fr), "fr");
        languages[5] = new Language("🇯🇵 " + fragment.getString(R.string.lang_ja), "ja");
        languages[6] = new Language("🇰🇷 " + fragment.getString(R.string.lang_ko), "ko");
        languages[7] = new Language("🇵🇹 " + fragment.getString(R.string.lang_pt), "pt");
        languages[8] = new Language("🇮🇩 " + fragment.getString(R.string.lang_id), "id");
        languages[9] = new Language("🇮🇹 " + fragment.getString(R.string.lang_it), "it");
        languages[10] = new Language("🇷🇺 " + fragment.getString(R.string.lang_ru), "ru");
        // listOf over an array gives a read-only list backed by that array.
        return CollectionsKt.listOf(languages);
    }
}

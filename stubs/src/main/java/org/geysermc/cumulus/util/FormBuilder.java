// Stand-in for Geyser's form API (Cumulus): the base of the form builders.
package org.geysermc.cumulus.util;

import org.geysermc.cumulus.Form;

public interface FormBuilder<T extends FormBuilder<T, F>, F extends Form> {
    T title(String title);

    F build();
}

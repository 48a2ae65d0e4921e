/*
 * Implemented by activities that host CustomTranslatorDialog, to receive the bundle holding the
 * edited word.
 */
package com.quarilia.translator;

import android.os.Bundle;

interface ResultCallback {
	public void onTranslateRequested(Bundle result);
}

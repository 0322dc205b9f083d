package uk.co.bratato.enigmasim;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * The ad SDK's initialisation listener; nothing is done once it completes.
 */
final class EmptyCallback implements OnInitializationCompleteListener {
}

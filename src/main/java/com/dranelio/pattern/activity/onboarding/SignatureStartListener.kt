package com.dranelio.pattern.activity.onboarding

import com.github.gcacace.signaturepad.views.SignaturePad

// Reports the commitment as signed as soon as the user starts drawing.
class SignatureStartListener internal constructor(private val onSignedChange: (Boolean) -> Unit) : SignaturePad.OnSignedListener {

    override fun onStartSigning() = onSignedChange(true)
    /**
     * Clearing never reports unsigned, so the signature stays counted once drawing starts.
     */
    override fun onClear() = Unit
    override fun onSigned() = Unit
}

package com.dranelio.pattern.activity.onboarding

import com.github.gcacace.signaturepad.views.SignaturePad

// Reports the commitment as signed as soon as the user starts drawing.
class SignatureStartListener internal constructor(private val onSignedChange: (Boolean) -> Unit) : SignaturePad.OnSignedListener {

    override fun onStartSigning() = onSignedChange(true)
    /**
     * Clearing reports unsigned, so the signature is counted only while drawing remains on the pad.
     */
    override fun onClear() = onSignedChange(false)
    override fun onSigned() = Unit
}

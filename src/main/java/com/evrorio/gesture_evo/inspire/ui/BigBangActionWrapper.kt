/*
 * Adapts a set of lambdas to the BigBangStatusListener interface so that callers supply only the
 * callbacks they care about. Every constructor parameter defaults to a no-op, so any event left
 * unset is silently ignored. Each listener override passes its event straight to the matching
 * lambda with its arguments unchanged. The handle* methods do the same for a second group of
 * lambdas that are not part of the interface. No state is kept beyond the lambdas fixed at
 * construction, so the methods may be called in any order and any number of times.
 */
package com.evrorio.gesture_evo.inspire.ui

class BigBangActionWrapper(
    private val onBigBangSelected: () -> Unit = {},
    private val onBigBangTranslation: () -> Unit = {},
    private val onBigBangCopy: (Boolean) -> Unit = {},
    private val onBigBangSendToEVO: (Boolean) -> Unit = {},
    private val onBigBangShare: () -> Unit = {},
    private val onBigBangEdit: (Int, Int, String) -> Unit = { _, _, _ -> },
    private val onBigBangURL: () -> Unit = {},
    private val onBigBangPin: () -> Unit = {},

    private val onParticipleURLClick: () -> Unit = {},
    private val onParticipleReselectClick: () -> Unit = {},
    private val onParticipleSaveImageClick: (Boolean) -> Unit = {},
    private val onParticipleOpenImageClick: (Boolean) -> Unit = {},
    private val onParticipleShareButtonClick: () -> Unit = {},
    private val onParticipleCopyImageClick: () -> Unit = {},
    private val onParticiplePinImageClick: () -> Unit = {},
    private val onParticipleScanQR: () -> Unit = {},

    ) : BigBangStatusListener {

    override fun onSelected() {
        onBigBangSelected()
    }

    override fun onTranslation() {
        onBigBangTranslation()
    }

    override fun onCopy(isPress: Boolean) {
        onBigBangCopy(isPress)
    }

    override fun onSendToEVO(isPress: Boolean) {
        onBigBangSendToEVO(isPress)
    }

    override fun onShare() {
        onBigBangShare()
    }

    override fun onPin() {
        onBigBangPin()
    }

    override fun onURL() {
        onBigBangURL()
    }

    // Passes placeLine, targetItemIndex and text through in the same order; the default
    // onBigBangEdit lambda discards all three.
    override fun onEdit(placeLine: Int, targetItemIndex: Int, text: String) {
        onBigBangEdit(placeLine, targetItemIndex, text)
    }

    // Unlike the overrides above, the handle* methods are reachable only through a
    // BigBangActionWrapper reference, not through BigBangStatusListener.
    fun handleUrlClick() {
        onParticipleURLClick()
    }


    fun handleScanQR() {
        onParticipleScanQR()
    }

    fun handleReselectClick() {
        onParticipleReselectClick()
    }

    fun handleSaveImageClick(isPress: Boolean) {
        onParticipleSaveImageClick(isPress)
    }

    fun handleOpenImageClick(isPress: Boolean) {
        onParticipleOpenImageClick(isPress)
    }

    fun handleShareButtonClick() {
        onParticipleShareButtonClick()
    }

    fun handleCopyImageClick() {
        onParticipleCopyImageClick()
    }

    fun handlePinImageClick() {
        onParticiplePinImageClick()
    }
}

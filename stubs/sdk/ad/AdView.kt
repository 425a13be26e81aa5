// Stand-in for the in-house ad SDK: the ad view that an ad would be shown in.
package ad

interface AdView {
    fun destroy()
    fun pause()
    fun resume()
    fun onAdShow(callback: () -> Unit)
    fun onAdClose(callback: () -> Unit)
}

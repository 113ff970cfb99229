// The app drives the frames through gotoFrame; the page reports its frame data over the
// Preparation bridge.
var TOTAL = 240;
function gotoFrame(n) {
    document.getElementById("frame").textContent = "frame " + n + " of " + TOTAL;
    document.getElementById("fill").style.width = (100 * n / TOTAL) + "%";
}
function stopAnimation() {
    // Nothing plays on its own: frames change only through gotoFrame.
}
window.onload = function () {
    if (!window.Preparation) return;
    Preparation.jsonData(JSON.stringify({totalFrames: TOTAL, stops: [60], alternateStops: [120],
        subParts: {"1": {"start": 0}, "2": {"start": 120}}}));
    Preparation.infoLoaded(1);
};

<script type="text/javascript">
// 正文图片交给客户端下载缓存，点击时打开大图
function setImgSrc(src, index) {
    var img = document.getElementsByTagName("img")[index];
    if (img) { img.src = src; }
}
window.onload = function () {
    var imgs = document.getElementsByTagName("img");
    for (var i = 0; i < imgs.length; i++) {
        (function (img, index) {
            var src = img.getAttribute("src");
            img.onclick = function () { window.JavaScriptInterface.clickImg(src, index); };
            window.JavaScriptInterface.findImg(src, index);
        })(imgs[i], i);
    }
};
</script>

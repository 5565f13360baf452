// Stand-in for Matisse (com.lxj.matisse.engine.impl.GlideEngine), written from this app's calls: the image engine
// the app hands to the picker. The stand-in picker is the system's, which draws its own thumbnails, so the
// engine is never asked to load anything.
package com.lxj.matisse.engine.impl

class GlideEngine

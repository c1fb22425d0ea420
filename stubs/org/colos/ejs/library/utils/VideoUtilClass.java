// Stand-in for the EJS runtime's video capture tool; no job records video.
package org.colos.ejs.library.utils;

public class VideoUtilClass {
}

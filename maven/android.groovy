// Run by gmavenplus in an Android module's initialize phase (dependencies are resolved by then).
//  1. explode every AAR into target/aars/ and let the Maven artifact point at its classes.jar, so that
//     kapt, kotlinc, javac and surefire all see the classes (AARs without code leave the class path;
//     jars under an AAR's libs/ are added as extra artifacts). aapt2-only '<id name=".."/>' in library
//     values is rewritten to the equivalent '<item type="id" name=".."/>' that aapt1 understands.
//  2. android: attributes newer than framework-res.apk: see below
//  3. aapt (v1) links the manifest, src/main/res + all AAR res/ dirs (as overlays) against framework-res.apk into
//     target/resources.ap_ and writes R.java for every AAR package (--extra-packages) into
//     target/generated-sources/r; aapt's R.java for the app package itself is deleted (R.java is committed)
import java.util.zip.ZipFile
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def target = new File(project.build.directory)
def src = new File(project.properties['android.src'])
def manifest = new File(src, 'AndroidManifest.xml')
def appPackage = (manifest.text =~ /package="([^"]+)"/)[0][1]
def resDirs = [new File(src, 'res')]
def testActivities = []
def packages = [] as LinkedHashSet
def extraJars = []

project.artifacts.findAll { it.file?.name?.endsWith('.aar') }.each { a ->
    def dir = new File(target, "aars/${a.groupId}/${a.artifactId}-${a.version}")
    if (!new File(dir, 'AndroidManifest.xml').exists()) {
        new ZipFile(a.file).withCloseable { zip ->
            zip.entries().findAll { !it.directory }.each { e ->
                def f = new File(dir, e.name)
                f.parentFile.mkdirs()
                f.bytes = zip.getInputStream(e).bytes
                if (e.name ==~ /res\/values[^\/]*\/.*\.xml/)                 // aapt2-only shorthand -> aapt1 form
                    f.text = f.getText('UTF-8').replaceAll(/<id\s+name=/, '<item type="id" name=')
            }
        }
    }
    new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.each { jar ->   // e.g. emoji2's repackaged.jar
        def handler = new DefaultArtifactHandler('jar')
        handler.addedToClasspath = true
        def extra = new DefaultArtifact(a.groupId, a.artifactId, a.version, a.scope, 'jar', 'libs-' + jar.name - '.jar', handler)
        extra.file = jar
        extraJars << extra
    }
    def classes = new File(dir, 'classes.jar')
    a.file = classes.exists() ? classes : dir
    if (!classes.exists()) a.artifactHandler = new DefaultArtifactHandler('aar')   // not on the class path
    if (new File(dir, 'res').isDirectory()) resDirs << new File(dir, 'res')
    if (a.scope == 'test')   // e.g. ui-test-manifest's ComponentActivity, needed by createComposeRule()
        testActivities += new File(dir, 'AndroidManifest.xml').text.findAll(/(?s)<activity\b[^>]*\/>|<activity\b.*?<\/activity>/)
    if (new File(dir, 'R.txt').size() > 0) packages << (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
}
packages.remove(appPackage)
// a Kotlin-multiplatform root whose POM does not point at its platform artifact leaves only a metadata jar
project.artifacts.findAll { it.file?.name?.endsWith('.jar') && it.artifactHandler.addedToClasspath }.each { a ->
    def isMetadataOnly = new ZipFile(a.file).withCloseable { z ->
        z.getEntry('META-INF/kotlin-project-structure-metadata.json') && !z.entries().any { it.name.endsWith('.class') } }
    if (isMetadataOnly && !project.artifacts.any { it.groupId == a.groupId && it.artifactId in [a.artifactId + '-android', a.artifactId + '-jvm'] })
        throw new IllegalStateException("$a is a Kotlin-multiplatform root without classes; declare ${a.artifactId}-android (or -jvm)")
}
if (extraJars) project.resolvedArtifacts = new LinkedHashSet(project.@resolvedArtifacts) + extraJars

// 2. android: attributes newer than the API 29 framework-res.apk (e.g. android:lStar, API 31, used by
//    androidx.core): declare them, with their real ids read from android-all's android.R$attr, in a small
//    extra 'android' package (aapt -x) that is added as a second -I include. Library res stays untouched.
def framework = project.properties['android.framework.res']
def known = ['aapt', 'dump', 'resources', framework].execute().text.findAll(/spec resource 0x0101\p{XDigit}{4} android:attr\/(\w+)/) { it[1] } as Set
def used = [] as TreeSet
resDirs.each { d -> d.eachFileRecurse { f ->
    if (f.name.endsWith('.xml')) used.addAll(f.getText('UTF-8').findAll(/(?:name="android:|android:attr\/|\sandroid:)(\w+)/) { it[1] })
} }
def includes = [framework]
def missing = used.findAll { !known.contains(it) }
def androidAll = project.artifacts.find { it.artifactId == 'android-all' }?.file
def attrIds = androidAll ? new URLClassLoader([androidAll.toURI().toURL()] as URL[], (ClassLoader) null).loadClass('android.R$attr') : null
missing = missing.findAll { n -> attrIds?.fields?.any { it.name == n } }
if (missing) {
    def extras = new File(target, 'android-extras')
    new File(extras, 'res/values').mkdirs()
    new File(extras, 'AndroidManifest.xml').text = '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>'
    new File(extras, 'res/values/attrs.xml').text = '<resources>\n' + missing.collect { n ->
        "  <attr name=\"$n\"/>\n  <public type=\"attr\" name=\"$n\" id=\"0x${Integer.toHexString(attrIds.getField(n).getInt(null))}\"/>\n"
    }.join() + '</resources>\n'
    def apk = new File(target, 'android-extras.apk')
    def p = ['aapt', 'package', '-x', '-f', '-M', "$extras/AndroidManifest.xml", '-S', "$extras/res", '-F', apk.path].execute()
    p.waitForProcessOutput(System.out, System.err)
    if (p.exitValue() != 0) throw new IllegalStateException('aapt failed for android-extras')
    includes << apk.path
    log.info("android: framework attributes newer than framework-res.apk declared from android-all: $missing")
}

// 3. link (the linked manifest also declares the activities of test-scoped AARs; Robolectric reads
//    components from the resource apk)
def linkedManifest = new File(target, 'AndroidManifest.xml')
linkedManifest.text = manifest.text.replace('</application>', testActivities.collect { '        ' + it + '\n' }.join() + '    </application>')
def gen = new File(target, 'generated-sources/r')
gen.deleteDir()
gen.mkdirs()
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', linkedManifest.path,
           '-F', new File(target, 'resources.ap_').path,
           '-J', gen.path,
           '--extra-packages', packages.join(':')] +
        includes.collectMany { ['-I', it] } +
        resDirs.collectMany { ['-S', it.path] }
new File(target, 'aapt-command.txt').text = cmd.join(' ')
def proc = cmd.execute()
def out = new StringBuilder(), err = new StringBuilder()
proc.waitForProcessOutput(out, err)
if (proc.exitValue() != 0) throw new IllegalStateException("aapt failed (command in target/aapt-command.txt):\n$out$err")
new File(gen, appPackage.replace('.', '/') + '/R.java').delete()
project.addCompileSourceRoot(gen.path)
log.info("android: ${resDirs.size() - 1} AAR res dirs linked, R classes for ${packages.size()} library packages")

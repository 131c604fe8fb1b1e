// Run by gmavenplus at generate-sources, in place of the Android Gradle plugin: puts each AAR's
// classes.jar on the class path, processes the data binding layouts, then runs Debian's aapt 1
// for R and the resource apk (resources, manifest and assets) that Robolectric reads.
import android.databinding.tool.BaseDataBinder
import android.databinding.tool.DataBindingBuilder
import android.databinding.tool.LayoutXmlProcessor
import android.databinding.tool.store.LayoutInfoInput
import java.util.zip.ZipFile
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def pkg = 'com.nordavia.fortniteskins'
def base = project.basedir
def target = new File(project.build.directory)
def dir = { String name -> def f = new File(target, name); f.mkdirs(); f }
def rDir = dir('generated-sources/r'), bindingDir = dir('generated-sources/databinding')
def infoDir = dir('databinding/layout-info'), depArtifacts = dir('databinding/dependency-artifacts')
def depClassLog = dir('databinding/dependency-class-log')
def classLog = dir('databinding/class-log'), baseLog = dir('databinding/base-log')

def aarHandler = new DefaultArtifactHandler('aar')
aarHandler.addedToClasspath = true
def libRes = [], libPackages = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def out = new File(target, "aar/${a.artifactId}-${a.version}")
    if (!out.exists()) new ZipFile(a.file).withCloseable { zip ->
        zip.entries().each { e ->
            def f = new File(out, e.name)
            if (e.directory) f.mkdirs() else { f.parentFile.mkdirs(); f.bytes = zip.getInputStream(e).bytes }
        }
    }
    a.file = new File(out, 'classes.jar')
    a.artifactHandler = aarHandler
    if (a.scope == 'test') return
    if (new File(out, 'res').exists()) libRes << new File(out, 'res').path
    libPackages << (new File(out, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
    ['data-binding': depArtifacts, 'data-binding-base-class-log': depClassLog].each { from, to ->
        new File(out, from).listFiles()?.each { f -> new File(to, f.name).bytes = f.bytes }
    }
}

def strippedRes = new File(target, 'databinding/res')
def writer = new DataBindingBuilder().createJavaFileWriter(bindingDir)
def layouts = new LayoutXmlProcessor(pkg, writer, { it } as LayoutXmlProcessor.OriginalFileLookup, true)
layouts.processResources(new LayoutXmlProcessor.ResourceInput(false, new File(base, 'src/main/res'), strippedRes), false, true)
layouts.writeLayoutInfoFiles(infoDir)
def args = new LayoutInfoInput.Args(infoDir.listFiles().toList(), [], infoDir, [depClassLog], classLog, baseLog,
        pkg, false, null, true, false, true)
new BaseDataBinder(new LayoutInfoInput(args), { a, b -> pkg } as kotlin.jvm.functions.Function2).generateAll(writer)

def aapt = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
            '-M', 'src/main/AndroidManifest.xml', '-I', '/usr/share/android-framework-res/framework-res.apk',
            '-J', rDir.path, '-F', new File(target, 'resources.ap_').path, '-S', strippedRes.path] +
        libRes.collectMany { ['-S', it] } + ['-A', 'src/main/assets', '--extra-packages', libPackages.join(':')]
def process = aapt.execute(null, base)
process.waitForProcessOutput(System.out, System.err)
if (process.exitValue() != 0) throw new IllegalStateException("aapt failed: ${aapt.join(' ')}")

project.addCompileSourceRoot(rDir.path)
project.addCompileSourceRoot(bindingDir.path)

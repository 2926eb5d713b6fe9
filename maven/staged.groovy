// Staged compile (until every source compiles): copies src/main/java into ${staged.java}, leaving out the
// files named, one path a line relative to src/main/java, in maven/staged-out.txt. The list only shrinks;
// when it is empty, it, this script and the staged directory go.
def from = new File(project.properties['android.src'], 'java')
def to = new File(project.properties['staged.java'])
def list = new File(project.basedir, '../maven/staged-out.txt')
def out = list.readLines()*.trim().findAll { it && !it.startsWith('#') } as Set
to.deleteDir()
int n = 0
from.eachFileRecurse(groovy.io.FileType.FILES) { f ->
    def rel = from.toPath().relativize(f.toPath()).toString()
    if (!out.contains(rel)) {
        def t = new File(to, rel)
        t.parentFile.mkdirs()
        t.bytes = f.bytes
        n++
    }
}
log.info("staged compile: $n files compiled, ${out.size()} listed out in maven/staged-out.txt")

#!/usr/bin/env python3
"""Which files compile? Run from a worktree root (the project checkout).
  python3 build/fixpoint.py NAME    # group NAME (or NAME,NAME,...), e.g. pingback: try every file of that pom group; rewrite that group
  python3 build/fixpoint.py all     # every group (lead only, on main)
  add --no-mvn to skip the mvn step (R and class path already current)
Repeats javac over (all files not kept out by other groups), dropping files with errors, until none is left.
The group in pom.xml is rewritten to the files that still fail. The first round's errors for the group's
files go to target/fixpoint-errors.txt (the later rounds only show knock-on errors).
Files not in any group (new files) must compile: a failing one is reported as FAIL."""
import subprocess, re, os, sys
args=[a for a in sys.argv[1:] if not a.startswith('--')]
group=args[0] if args else 'all'
sel=None if group=='all' else set(group.split(','))
root=os.getcwd()
if '--no-mvn' not in sys.argv:
    r=subprocess.run(['mvn','-q','-B','-o','generate-sources','dependency:build-classpath','-Dmdep.outputFile=target/cp.txt'],capture_output=True,text=True)
    if r.returncode: print(r.stdout[-4000:],r.stderr[-2000:]); sys.exit('mvn generate-sources failed')
cp=open('target/cp.txt').read().strip()+':target/classes'
pom=open('pom.xml').read()
grp_re=re.compile(r'(            <!-- ([\w-]+): not yet in the build -->\n)((?:            <exclude>[^<]+</exclude>\n)*)')
groups={}
kept_for_good=set()
for m in re.finditer(r'<!-- [\w-]+: kept out for good[^>]*-->\n((?:            <exclude>[^<]+</exclude>\n)*)',pom):
    keptout=re.findall(r'<exclude>([^<]+)</exclude>',m.group(1))
    kept_for_good.update(keptout)
for m in grp_re.finditer(pom):
    groups[m.group(2)]=re.findall(r'<exclude>([^<]+)</exclude>',m.group(3))
allf=[]
for d in ['src/main/java','stubs']:
    for dp,dn,fn in os.walk(d):
        for f in fn:
            if f.endswith('.java'): allf.append(os.path.join(dp,f))
def rel(f):
    return f[len('src/main/java/'):] if f.startswith('src/main/java/') else f
gen=[os.path.join(dp,f) for dp,dn,fn in os.walk('target/generated-sources/r') for f in fn if f.endswith('.java')]
fixed=set(kept_for_good)
targets=set()
for k,ex in groups.items():
    if sel is None or k in sel: targets|=set(ex)
    else: fixed|=set(ex)
cand=[f for f in allf if rel(f) not in fixed and not re.search(r'\.\d+\.java$',f)]  # A.2.java can't compile under its name
numbered=set(rel(f) for f in allf if re.search(r'\.\d+\.java$',f))
excl=set(); first=None; it=0
os.makedirs('target/fixpoint-out',exist_ok=True)
while True:
    it+=1
    srcs=[f for f in cand if f not in excl]
    open('target/fixpoint-srcs.txt','w').write('\n'.join(srcs+gen))
    r=subprocess.run(['javac','-J-Xmx2g','-d','target/fixpoint-out','-cp',cp,'-Xmaxerrs','100000','-nowarn','-proc:none','-encoding','UTF-8','--release','17','@target/fixpoint-srcs.txt'],capture_output=True,text=True)
    if first is None: first=r.stderr
    bad=set()
    for line in r.stderr.splitlines():
        m=re.match(r'^(\S+\.java):\d+: error',line)
        if m: bad.add(os.path.relpath(m.group(1),root))
    bad-=set(gen)
    print('round',it,':',len(srcs),'files,',len(bad),'with errors',file=sys.stderr)
    if not bad:
        if r.returncode: print(r.stderr[-3000:]); sys.exit('javac failed without file errors')
        break
    excl|=bad
# report
failing_new=[f for f in excl if rel(f) not in targets]
mine=set(rel(f) for f in excl if rel(f) in targets)|(numbered&targets)
with open('target/fixpoint-errors.txt','w') as o:
    blk=[]; keep=False
    for line in first.splitlines():
        m=re.match(r'^(\S+\.java):\d+: error',line)
        if m: keep = rel(os.path.relpath(m.group(1),root)) in targets or os.path.relpath(m.group(1),root) in failing_new
        if keep: o.write(line+'\n')
# rewrite groups
def repl(m):
    k=m.group(2)
    if sel is not None and k not in sel: return m.group(0)
    ex=[f for f in groups[k] if f in mine]
    return m.group(1)+''.join(f'            <exclude>{f}</exclude>\n' for f in ex)
pom2=grp_re.sub(repl,pom)
open('pom.xml','w').write(pom2)
for k,ex in sorted(groups.items()):
    if sel is None or k in sel:
        now=[f for f in ex if f in mine]
        print(f'{k}: {len(ex)-len(now)} came in, {len(now)} still out')
for f in sorted(failing_new): print('FAIL (not in any group, does not compile):',f)
print('errors of the first round for these files: target/fixpoint-errors.txt')
sys.exit(1 if failing_new else 0)
